/*
 * Supplies the drawer ListView with one row_navigation_drawer row per NavigationDrawerItem,
 * reusing a row when the list hands one back for recycling.
 */
package com.ralrarix.eurofresh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrarix.eurofresh.R;
import com.ralrarix.eurofresh.models.NavigationDrawerItem;

import java.util.ArrayList;

/**
 * Rows of the navigation drawer: the item's icon and title. BaseActivity also calls getView with
 * no convertView to measure rows, so a new row is inflated whenever none is given.
 */
public class NavigationDrawerListAdapter extends BaseAdapter {
    Context context;
    ArrayList<NavigationDrawerItem> items;

    public NavigationDrawerListAdapter(Context context, ArrayList<NavigationDrawerItem> items) {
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
        // The position doubles as the id, so an id names an item only while the list stays
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; its icon and title are both overwritten below, so
        // nothing from its old item remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_navigation_drawer, parent, false);
        }
        // The views are looked up on every call because rows keep no holder.
        ImageView imgMenuIcon = (ImageView) convertView.findViewById(R.id.imgMenuIcon);
        TextView txtMenuTitle = (TextView) convertView.findViewById(R.id.txtMenuTitle);
        imgMenuIcon.setImageResource(items.get(position).getIcon());
        txtMenuTitle.setText(items.get(position).getTitle());
        return convertView;
    }
}
