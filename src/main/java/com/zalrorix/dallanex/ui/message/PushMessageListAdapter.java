package com.zalrorix.dallanex.ui.message;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.log.LogWriter;
import org.zalrorix.framework.util.DateFormatUtil;
import org.zalrorix.framework.util.StringUtil;

/**
 * Each row is a String[] from activity.messages: [0] epoch millis, [1] text, [2] id, [3] "0"/"1"
 * selection flag, [5] title, [6] link, [7] type, [8] text.
 */
final class PushMessageListAdapter extends BaseAdapter {
    final ViewPushMsgListActivity activity;

    PushMessageListAdapter(ViewPushMsgListActivity activity, byte b) {
        this(activity);
    }

    private PushMessageListAdapter(ViewPushMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // A null list shows zero rows.
        return this.activity.messages != null ? this.activity.messages.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflates only when no recycled view is given. A recycled view keeps the previous
            // row's state, so every branch below sets visibility and listeners on all three rows.
            view = this.activity.getLayoutInflater().inflate(R.layout.push_message_item, null);
        }
        // These activity fields are overwritten on every bind and point at the most recently bound
        // row.
        this.activity.subtitleText = (TextView) view.findViewById(R.id.subtitle_text);
        this.activity.titleText = (TextView) view.findViewById(R.id.title_text);
        this.activity.contentText = (TextView) view.findViewById(R.id.content_text);
        TextView leftContent = (TextView) view.findViewById(R.id.tx_left);
        TextView rightContent = (TextView) view.findViewById(R.id.tx_right);
        ImageView imageView = (ImageView) view.findViewById(R.id.right_big_image);
        long timeLong;
        // [0] must be numeric when non-empty, or parseLong throws. An empty value shows the
        // current time.
        if (StringUtil.isNotEmpty(this.activity.messages.get(position)[0])) {
            timeLong = Long.parseLong(this.activity.messages.get(position)[0]);
            this.activity.subtitleText.setText(DateFormatUtil.formatDateTime(timeLong));
        } else {
            this.activity.subtitleText.setText(DateFormatUtil.formatDateTime(System.currentTimeMillis()));
        }
        RelativeLayout leftRow = (RelativeLayout) view.findViewById(R.id.left_row);
        RelativeLayout rightRow = (RelativeLayout) view.findViewById(R.id.right_row);
        RelativeLayout normalRow = (RelativeLayout) view.findViewById(R.id.normal);
        LinearLayout downloadRow = (LinearLayout) view.findViewById(R.id.ll_progress);
        // The progress row is hidden by default; only type "4" shows it again.
        downloadRow.setVisibility(View.GONE);
        this.activity.moreLayout = (LinearLayout) view.findViewById(R.id.more_layout);
        String title = this.activity.messages.get(position)[5];
        this.activity.titleText.setText(title);
        this.activity.titleText.setVisibility(View.VISIBLE);
        String link = this.activity.messages.get(position)[6];
        String downInfo;
        // Type [7]: "0" normal row with [1] as HTML; "1" normal row with [8] and an optional
        // image; "2" right row; "3" left row; "4" normal row with progress. Anything else, or
        // null, goes to defaultRow.
        if (this.activity.messages.get(position)[7] != null) {
            if (this.activity.messages.get(position)[7].equals("0")) {
                imageView.setVisibility(View.GONE);
                downInfo = this.activity.messages.get(position)[1];
                LogWriter.printLog(Log.INFO, "ViewPushMsgListActivity", downInfo);
                this.activity.contentText.setText(Html.fromHtml(downInfo));
                this.activity.contentText.setVisibility(View.VISIBLE);
                this.activity.moreLayout.setVisibility(View.GONE);
                normalRow.setVisibility(View.VISIBLE);
                leftRow.setVisibility(View.GONE);
                rightRow.setVisibility(View.GONE);
                // Listeners on hidden rows are cleared because a recycled view may still carry
                // those of another type.
                leftRow.setOnClickListener(null);
                leftRow.setOnLongClickListener(null);
                rightRow.setOnClickListener(null);
                rightRow.setOnLongClickListener(null);
                normalRow.setOnClickListener(new ItemPrimaryMenuAction(this, position, link));
                // The tag carries the row id [2] for the long-click handler.
                normalRow.setTag(this.activity.messages.get(position)[2]);
                normalRow.setOnLongClickListener(new TextRowLongClickListener(this));
            } else if (this.activity.messages.get(position)[7].equals("1")) {
                // A null or empty link shows text only.
                if (link == null || link.equals("")) {
                    imageView.setVisibility(View.GONE);
                    this.activity.moreLayout.setVisibility(View.GONE);
                    downInfo = this.activity.messages.get(position)[8];
                    this.activity.contentText.setText(downInfo);
                    this.activity.contentText.setVisibility(View.VISIBLE);
                } else if ("content://yxb/push/default".equals(link)) {
                    imageView.setImageResource(R.drawable.push_offical_big);
                    imageView.setVisibility(View.VISIBLE);
                    this.activity.titleText.setVisibility(View.GONE);
                    this.activity.contentText.setVisibility(View.GONE);
                    this.activity.moreLayout.setVisibility(View.VISIBLE);
                } else {
                    // The placeholder is set before the loader fills the image from the link.
                    imageView.setImageResource(R.drawable.image_tag);
                    imageView.setVisibility(View.VISIBLE);
                    PushImageLoader loader = new PushImageLoader();
                    loader.displayImage(link, imageView, this.activity);
                    downInfo = this.activity.messages.get(position)[8];
                    this.activity.contentText.setText(downInfo);
                    this.activity.contentText.setVisibility(View.VISIBLE);
                    this.activity.moreLayout.setVisibility(View.VISIBLE);
                }
                normalRow.setVisibility(View.VISIBLE);
                leftRow.setVisibility(View.GONE);
                rightRow.setVisibility(View.GONE);
                leftRow.setOnClickListener(null);
                leftRow.setOnLongClickListener(null);
                rightRow.setOnClickListener(null);
                rightRow.setOnLongClickListener(null);
                normalRow.setOnClickListener(new ItemSecondaryMenuAction(this, position, link));
                normalRow.setTag(this.activity.messages.get(position)[2]);
                normalRow.setOnLongClickListener(new ImageRowLongClickListener(this));
            } else if (this.activity.messages.get(position)[7].equals("2")) {
                normalRow.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                this.activity.contentText.setVisibility(View.GONE);
                this.activity.moreLayout.setVisibility(View.GONE);
                normalRow.setOnClickListener(null);
                normalRow.setOnLongClickListener(null);
                leftRow.setVisibility(View.GONE);
                leftRow.setOnClickListener(null);
                leftRow.setOnLongClickListener(null);
                rightRow.setVisibility(View.VISIBLE);
                leftContent.setText(this.activity.messages.get(position)[8]);
                rightRow.setOnClickListener(new ItemTertiaryMenuAction(this, position, link));
                rightRow.setTag(this.activity.messages.get(position)[2]);
                rightRow.setOnLongClickListener(new PushMsgLongClickListener(this));
            } else if (this.activity.messages.get(position)[7].equals("3")) {
                normalRow.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                this.activity.contentText.setVisibility(View.GONE);
                this.activity.moreLayout.setVisibility(View.GONE);
                normalRow.setOnClickListener(null);
                normalRow.setOnLongClickListener(null);
                leftRow.setVisibility(View.VISIBLE);
                rightRow.setVisibility(View.GONE);
                rightRow.setOnClickListener(null);
                rightRow.setOnLongClickListener(null);
                rightContent.setText(this.activity.messages.get(position)[1]);
                leftRow.setOnClickListener(new PushMsgMenuItem(this, position, link));
                leftRow.setTag(this.activity.messages.get(position)[2]);
                leftRow.setOnLongClickListener(new PushMsgItemLongClickListener(this));
            } else if (this.activity.messages.get(position)[7].equals("4")) {
                LogWriter.printLog(Log.INFO, "hcl", "下载状态1");
                normalRow.setVisibility(View.VISIBLE);
                leftRow.setVisibility(View.GONE);
                rightRow.setVisibility(View.GONE);
                downloadRow.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                this.activity.contentText.setVisibility(View.GONE);
                this.activity.moreLayout.setVisibility(View.GONE);
                normalRow.setOnClickListener(new PushMsgPopupMenuItem(this, position, link));
                normalRow.setTag(this.activity.messages.get(position)[2]);
                normalRow.setOnLongClickListener(new AdapterLongClickListener(this));
                rightRow.setOnClickListener(null);
                rightRow.setOnLongClickListener(null);
                leftRow.setOnClickListener(null);
                leftRow.setOnLongClickListener(null);
            } else {
                ViewPushMsgListActivity.bindItemView(this.activity, rightRow, leftRow, position, normalRow, link, imageView);
            }
        } else {
            ViewPushMsgListActivity.bindItemView(this.activity, rightRow, leftRow, position, normalRow, link, imageView);
        }
        // The same variable now holds the row's delete checkbox.
        imageView = (ImageView) view.findViewById(R.id.iv_delete);
        // The listener is attached in both modes; it only acts when editMode is set.
        imageView.setOnClickListener(new ItemSelectToggleAction(this, position, imageView));
        if (this.activity.editMode) {
            imageView.setVisibility(View.VISIBLE);
            if ("0".equals(this.activity.messages.get(position)[3])) {
                imageView.setImageResource(R.drawable.checkbox_unselect);
            } else if ("1".equals(this.activity.messages.get(position)[3])) {
                imageView.setImageResource(R.drawable.checkbox_select);
            }
            // While any row is unchecked, the select-all control shows as unchecked.
            if (this.activity.selectedCount < this.activity.adapter.getCount()) {
                this.activity.selectAllText.setText(this.activity.getString(R.string.select_all));
                this.activity.selectAllIcon.setImageResource(R.drawable.checkbox_unselect);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
        return view;
    }
}
