/*
 * Shows category names in a grid and highlights one position. Call setPosition before repainting;
 * it does not notify the adapter, so the caller must call notifyDataSetChanged for the change to
 * show.
 */
package com.obnolio.xiaoyimam.view.tabs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.utils.MiscUtils;

import java.util.ArrayList;

public class ShoppingGridAdapter extends BaseAdapter {
    private ArrayList<String> lateralListName;
    /**
     * Position 0 is highlighted until setPosition is called.
     */
    private int mPosition = 0;
    public ShoppingGridAdapter(ArrayList<String> lateralListName) {
        this.lateralListName = lateralListName;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    @Override
    public int getCount() {
        return lateralListName.size();
    }

    /**
     * getItem always gives null and getItemId always gives 0, so callers must read names from
     * their own list by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = MiscUtils.inflate(R.layout.shop_grid_item);
        }
        TextView tv_grid_shop = (TextView) convertView.findViewById(R.id.tv_grid_shop);
        // The selected cell gets opaque 0xffffbce2 text and every other cell opaque 0xffaaaaaa.
        // Both branches set a colour, so a recycled cell never keeps a stale highlight.
        if (mPosition == position) {
            tv_grid_shop.setTextColor(0xffffbce2);
        } else {
            tv_grid_shop.setTextColor(0xffaaaaaa);
        }
        tv_grid_shop.setText(lateralListName.get(position));
        return convertView;
    }
}
