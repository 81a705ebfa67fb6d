/*
 * Feeds a list view from SettingItem rows. Each row inflates and binds its own view, and its id
 * becomes the adapter item id.
 */
package com.obnolio.xiaoyimam.view.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter {

	private ArrayList<SettingItem> list;
	private Context context;
	
	public SettingAdapter(ArrayList<SettingItem> arraylist, Context context){
		list = arraylist;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SettingItem getItem(int position) {
		// A position past the end gives null instead of throwing; a negative position is not
		// checked and still reaches list.get.
		return (list != null && list.size()>position) ? list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}

	/**
	 * convertView is never reused: each call inflates a new row from the item. When getItem gives
	 * null, the incoming convertView is returned unchanged.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingItem item = getItem(position);
		if (item != null) {
			convertView = item.inflate(context);
			item.setView(context, convertView);
		}
		return convertView;
	}

}
