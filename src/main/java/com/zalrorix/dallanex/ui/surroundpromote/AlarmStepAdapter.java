/*
 * Feeds a list of route steps into a ListView. Each step is a map with an Integer under stepNum
 * and a String under stepInfo. getView reuses row views through a StepViewHolder kept in the view
 * tag, then picks the row style from stepNum. Step 0 shows the position pin image, the step equal
 * to the list size minus one shows the other image, and every other step shows its number as text.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

import java.util.List;
import java.util.Map;

/**
 * 适配器对象，负责数据的适配
 */
public final class AlarmStepAdapter extends BaseAdapter {

    private LayoutInflater inflater; // 加载布局的对象
    private List<Map<String, Object>> steps; // 数据源

    /**
     * 构造 函数
     *
     * @param context
     *            上下文
     * @param steps
     *            步骤提醒数据
     */
    public AlarmStepAdapter(final Context context,
            final List<Map<String, Object>> steps) {
        this.inflater = LayoutInflater.from(context);
        this.steps = steps;
    }

    @Override
    public int getCount() {
        return this.steps.size();
    }

    @Override
    public Object getItem(final int position) {
        // Returns the position itself, not the step map, so callers read the data from the list
        // they passed in.
        return position;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertview,
            final ViewGroup parent) {
        StepViewHolder holder = null;
        View v = convertview;
        // A new row is inflated only when the list offers no recycled view. The found child views
        // are cached in the tag so later reuse skips findViewById.
        if (v == null) {
            holder = new StepViewHolder();
            v = this.inflater.inflate(R.layout.widget_alarm_step, null);
            holder.icon = (ImageView) v
                    .findViewById(R.id.stepNumberOrPinImage);
            holder.numberText = (TextView) v
                    .findViewById(R.id.stepNumberOrPinView);
            holder.infoText = (TextView) v.findViewById(R.id.stepInfor);
            v.setTag(holder);
        } else {
            holder = (StepViewHolder) v.getTag();
        }
        // stepNum must be present and an Integer, or this cast fails. Example with five steps:
        // stepNum 0 gets the pin, stepNum 4 (size 5 minus 1) gets the end image, and steps 1 to 3
        // show their numbers.
        if (((Integer) this.steps.get(position).get("stepNum")).intValue() == 0) {

            // Visibility is set in every branch because a recycled row may come from another
            // branch with its icon or number hidden.
            holder.icon.setBackgroundResource(R.drawable.positionpin);
            holder.icon.setVisibility(View.VISIBLE);
            holder.numberText.setVisibility(View.GONE);
            holder.infoText.setText((String) this.steps.get(position).get(
                    "stepInfo"));
        } else if (((Integer) this.steps.get(position).get("stepNum"))
                .intValue() == this.steps.size() - 1) {
            holder.icon.setBackgroundResource(R.drawable.viewpagerbg);
            holder.icon.setVisibility(View.VISIBLE);
            holder.numberText.setVisibility(View.GONE);
            holder.infoText.setText((String) this.steps.get(position).get(
                    "stepInfo"));
        } else {
            holder.numberText.setText(String.valueOf((Integer) this.steps.get(position)
                    .get("stepNum")));
            holder.icon.setVisibility(View.GONE);
            holder.numberText.setVisibility(View.VISIBLE);
            holder.infoText.setText((String) this.steps.get(position).get(
                    "stepInfo"));
        }

        return v;
    }

}
