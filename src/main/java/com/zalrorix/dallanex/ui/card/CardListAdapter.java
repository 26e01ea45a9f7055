/*
 * Adapts a list of CardBean rows to the card edit list, keeping a parallel list of Boolean flags
 * for the single highlighted row. Rows come either as CardBean lists or converted from card
 * manager CardInfo objects. A converted row keeps the bank name as holder, the last four card
 * digits as note, the bank id as card number and the card type as flag. setItems and the
 * constructors rebuild the flag list to match the item count, and setSelectedPosition moves the
 * single highlight and redraws.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.ui.util.ImageCache;

import java.util.ArrayList;
import java.util.List;

final class CardListAdapter extends BaseAdapter {
    final DallanexCardMergeActivity activity;
    private Context context;
    private LayoutInflater inflater;
    private List<CardBean> items;
    /**
     * Same length as items; index i is true only for the highlighted row.
     */
    private List<Boolean> selected;
    /**
     * -1 means no row is selected, and getSelectedItem then returns null.
     */
    private int selectedIndex = -1;

    public CardListAdapter(DallanexCardMergeActivity activity, Context context, List items) {
        		this.activity = activity;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        // resetSelection reads items.size(), so items must be assigned first.
        this.resetSelection();
    }

    /** The card list's adapter: the card manager's cards shown as rows of bank, number tail and type. */
    public CardListAdapter(Context context, List cards) {
        // No merge activity is available through this path, so activity stays null.
        this(null, context, beans(cards));
    }

    private static List<CardBean> beans(List cards) {
        List<CardBean> list = new ArrayList<CardBean>();
        for (Object o : cards) {
            com.zalrorix.dallanex.cardManager.model.CardInfo card = (com.zalrorix.dallanex.cardManager.model.CardInfo) o;
            CardBean bean = new CardBean();
            bean.setHolderName(card.getBankName());
            String number = card.getCardNum() == null ? "" : card.getCardNum();
            // Numbers of four or fewer characters are kept whole, so "1234567890" gives note
            // "7890" and a null number gives an empty note.
            bean.setNote(number.length() > 4 ? number.substring(number.length() - 4) : number);
            // The bank id goes into cardNumber because getView looks up the bank logo by that
            // field.
            bean.setCardNumber(card.getBankId());
            bean.setFlag(card.getCardType());
            list.add(bean);
        }
        return list;
    }

    public final void setCards(List cards) {
        setItems(beans(cards));
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Empties both lists without notifying the list, so the view keeps its old rows until refresh
     * or another change notice.
     */
    public final void release() {
        items = new ArrayList<CardBean>();
        selected = new ArrayList<Boolean>();
    }

    private void resetSelection() {
        this.selected = new ArrayList<Boolean>();
        int totalCount = this.items.size();
        for (int i = 0; i < totalCount; i++) {
            this.selected.add(Boolean.valueOf(false));
        }
    }

    public final CardBean getSelectedItem() {
        return this.selectedIndex == -1 ? null : this.items.get(this.selectedIndex);
    }

    public final void setSelectedPosition(int position) {
        this.selectedIndex = position;
        int totalCount = this.selected.size();
        // Clears every flag before setting one, so at most one row is highlighted; a position
        // outside the list throws IndexOutOfBoundsException from set.
        for (int i = 0; i < totalCount; i++) {
            this.selected.set(i, Boolean.valueOf(false));
        }
        this.selected.set(position, Boolean.valueOf(true));
        this.notifyDataSetChanged();
    }

    public final void setItems(List<CardBean> items) {
        this.items = items;
        // A new list drops the old selection because indices into it no longer match.
        this.selectedIndex = -1;
        this.resetSelection();
        this.notifyDataSetChanged();
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        CardViewHolder viewHolder;
        // Inflates and finds the four child views only for new rows; recycled rows reuse the
        // holder stored in the tag.
        if (view == null) {
            viewHolder = new CardViewHolder(this, (byte) 0);
            view = this.inflater.inflate(R.layout.dallanex_card_edit_listitem, null);
            view.setTag(viewHolder);
            viewHolder.background = (RelativeLayout) view.findViewById(R.id.dallanex_card_edit_item_background);
            viewHolder.container = (LinearLayout) view.findViewById(R.id.dallanex_card_edit_item_container);
            viewHolder.icon = (ImageView) view.findViewById(R.id.dallanex_card_edit_item_icon);
            viewHolder.title = (TextView) view.findViewById(R.id.dallanex_card_edit_item_title);
        } else {
            viewHolder = (CardViewHolder) view.getTag();
        }
        // The background is set on every bind, selected or not, so a recycled row never keeps
        // another row's highlight.
        if (this.selected.get(position).booleanValue()) {
            viewHolder.background.setBackgroundResource(R.drawable.dallanex_merge_item_selected);
        } else {
            viewHolder.background.setBackgroundResource(R.drawable.dallanex_bg_round_corner_middle_selector);
        }
        CardBean bean = this.items.get(position);
        // Flag 3 is the add entry appended by LoadCardsTask and gets a fixed icon plus its label.
        // Other cards show logo, holder, note and a deposit (flag 2) or credit label.
        if (bean.getFlag() != 3) {
            viewHolder.icon.setImageBitmap(BitmapFactory.decodeFile(ImageCache.getBankLogoPath(this.context, bean.getCardNumber())));
            StringBuffer buffer = new StringBuffer();
            buffer.append(bean.getHolderName()).append("  ");
            buffer.append(bean.getNote()).append("  ");
            buffer.append(bean.getFlag() == 2 ? this.context.getString(R.string.dallanex_list_depositcard_short_desc) : this.context.getString(R.string.dallanex_list_creditcard_short_desc));
            viewHolder.title.setText(buffer.toString());
        } else {
            viewHolder.container.setBackgroundDrawable(null);
            viewHolder.icon.setImageResource(R.drawable.dallanex_add);
            viewHolder.title.setText(bean.getHolderName());
        }
        return view;
    }
}
