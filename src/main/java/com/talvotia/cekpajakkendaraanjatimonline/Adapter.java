package com.talvotia.cekpajakkendaraanjatimonline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The samsat spinner's adapter: one row per Data, showing its name (ket). It keeps the list it
 * was given, so notifyDataSetChanged after that list is filled shows the new rows.
 */
public class Adapter extends BaseAdapter {
    private final Context context;
    private final List<Data> items;

    public Adapter(Context context, List<Data> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        ((TextView) convertView).setText(items.get(position).getket());
        return convertView;
    }
}
