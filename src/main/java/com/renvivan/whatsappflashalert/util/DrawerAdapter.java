/*
 * Feeds a list of DrawerItem rows to a ListView. getCount and getItem read the shared list
 * directly, and getView inflates or reuses a row view, then binds the item's icon and title into
 * it.
 */
package com.renvivan.whatsappflashalert.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yippee.whatsappflash.R;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {

    private Context context;
    /**
     * Raw list, so every element must be a DrawerItem or getView fails with a ClassCastException.
     */
    private ArrayList items;

    public DrawerAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The position doubles as the id, so an id only stays stable while the list order is
        // unchanged.
        return index;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.drawer_list_item, null);
        }
        // Both views are rebound on every call, so a reused row never keeps the previous item's
        // icon or title.
        ImageView imgIcon = (ImageView) view.findViewById(R.id.ivIcon);
        TextView txtTitle = (TextView) view.findViewById(R.id.tvTitle);
        imgIcon.setImageResource(((DrawerItem) items.get(i)).getIconRes());
        txtTitle.setText(((DrawerItem) items.get(i)).getTitle());
        return view;
    }
}
