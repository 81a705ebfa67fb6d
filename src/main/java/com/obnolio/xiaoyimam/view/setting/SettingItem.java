/*
 * Holds the data for one settings row: title, right-hand text, id, numeric type, optional image,
 * resource id and enabled and HTML flags. Each constructor fills a different subset, and fields it
 * skips keep their defaults. setView keeps the bound view, and setTitle(title, rightContent) uses
 * that view to decide whether to take the new right text.
 */
package com.obnolio.xiaoyimam.view.setting;

import android.content.Context;
import android.view.View;

import com.obnolio.xiaoyimam.Iinterface.IViewAble;
import com.obnolio.xiaoyimam.utils.MiscUtils;

public class SettingItem implements IViewAble {
	String title;
	int id;
	int itemType;
	int resid;
	/**
	 * -1 marks "no image" for every constructor that does not take img_src.
	 */
	int img_src = -1;
	boolean isEnable = true;
	boolean isHtml = false;
	/**
	 * Stays "" for constructors without a rightContent argument; the two that take one store
	 * whatever is passed, null included.
	 */
	String rightContent = "";

	public int getImg_src() {
		return img_src;
	}

	public void setImg_src(int img_src) {
		this.img_src = img_src;
	}

	public SettingItem(String title, String rightContent, int id, int itemType) {
		this.title = title;
		this.id = id;
		this.rightContent = rightContent;
		this.itemType = itemType;
	}

	public SettingItem(int resid, String title, String rightContent, int id, int itemType) {
		this.title = title;
		this.id = id;
		this.rightContent = rightContent;
		this.itemType = itemType;
		this.resid = resid;
	}

	public SettingItem(int resid, String title, int id, int itemType, boolean isHtml) {
		this.title = title;
		this.id = id;
		this.itemType = itemType;
		this.isHtml = isHtml;
		this.resid = resid;
	}

	public SettingItem(String title, int id, int itemType, boolean isHtml) {
		this.title = title;
		this.id = id;
		this.itemType = itemType;
		this.isHtml = isHtml;
	}

	public SettingItem(int resid, String title, int id, int itemType) {
		this.title = title;
		this.id = id;
		this.itemType = itemType;
		this.resid = resid;
	}

	public SettingItem(String title, int id, int itemType) {
		this.title = title;
		this.id = id;
		this.itemType = itemType;
	}

	/**
	 * Watch the argument order. new SettingItem("A", 3, 5) sets itemType 5, but new
	 * SettingItem("A", 3, 5, 0) sets img_src 5 and itemType 0.
	 */
	public SettingItem(String title, int id, int img_src, int itemType) {
		this.title = title;
		this.id = id;
		this.itemType = itemType;
		this.img_src = img_src;

	}

	public SettingItem(int resid, String title, int id, int img_src, int itemType) {
		this.title = title;
		this.id = id;
		this.itemType = itemType;
		this.img_src = img_src;
		this.resid = resid;

	}

	protected boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean isOn) {
		isEnable = isOn;
	}

	public void onClick(View view) {

	}

	public int getItemType() {
		return itemType;
	}

	/**
	 * SettingAdapter.getItemId returns this value for the row.
	 */
	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getRightContent() {
		return rightContent;
	}

	@Override
	public View getView(Context context) {
		return inflate(context);
	}

	/**
	 * Null until setView is first called; setTitle checks it.
	 */
	View view;

	@Override
	public void setView(Context context, View view) {
		this.view = view;
		if (getItemType() == 0 || 5 == getItemType()) {

		} else if (1 == getItemType()) {

		} else if (4 == getItemType()) {

		} else if (6 == getItemType()) {

		} else if (7 == getItemType()) {

		} else {

		}

	}

	public void setRightContent(String rightContent) {
		this.rightContent = rightContent;
	}

	/**
	 * The title is always stored, but rightContent only once a view has been bound. Before
	 * setView, setTitle("A", "B") changes the title to "A" and keeps the old right text.
	 */
	public void setTitle(String title, String rightContent) {
		this.title = title;
		if (view == null)
			return;
		this.rightContent = rightContent;
	}

	public void setTitle(String title) {
		this.title = title;
		if (view == null)
			return;
	}

	/**
	 * getLayoutId returns -1 in this class, and that id is handed to MiscUtils.inflate.
	 */
	@Override
	public View inflate(Context context) {
		return MiscUtils.inflate(getLayoutId());
	}

	public int getLayoutId() {
		return -1;
	}

}
