package com.zalrorix.dallanex.yxbutil;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

import java.util.ArrayList;

/** One page of the older home's shortcut grid; each item is the string id of its title. */
public class IconAdapter extends BaseAdapter {
    /** The home's eight shortcuts, in their first order. */
    public static final Integer[] defaultItems = {R.string.my, R.string.main_surround, R.string.main_bank_search,
            R.string.main_bank_service, R.string.my_collect, R.string.my_payback_alarm, R.string.my_smsbox,
            R.string.more};

    private final Context context;
    private final ArrayList items;

    public IconAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        view.setText((Integer) items.get(position));
        return view;
    }
}
