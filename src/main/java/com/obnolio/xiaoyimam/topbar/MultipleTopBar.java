/*
 * A top bar, built as a RelativeLayout, that reads a style number and a dark flag from XML
 * attributes. It makes sure the layout for its WidgetType is present, then finds the left, right,
 * custom and title views and exposes them through getters. The constructor runs its steps in
 * order: read attributes, pick a type, show it, then initViews, which relies on the ids inside the
 * inflated layout. In the layout editor all of this is skipped, so the getters return null there.
 * setTopBarStyle only stores its values and does not inflate or restyle anything.
 */
package com.obnolio.xiaoyimam.topbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.utils.MiscUtils;

/**
 * 
 * 此顶部栏用于处理各种情况，显示顶部栏风格，左，右，中间图标色调，自定义view等
 * 
 *
 */
public class MultipleTopBar extends RelativeLayout{
	private View root;
	private LinearLayout mTopbar_left_btn;
	private View leftView;
	private TextView rightTxtView;
	private View customView;
	private View rightBtnView; 
	private TextView titleView;

	// 顶部栏风格
	public int	style = 0;
	/**
	 * Read from the topbar_dark attribute, with false as the default.
	 */
	public boolean needDark = false;	
	public WidgetType mWidgetType = WidgetType.ForumDefaultBar;

	
	public MultipleTopBar(Context context) {
		this(context, null);
	}

	public MultipleTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout preview no attributes are read and nothing is inflated.
		if(!isInEditMode()){
			TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TopBarStyle);
			style = t.getInt(R.styleable.TopBarStyle_topbar_style, 0);
			needDark = t.getBoolean(R.styleable.TopBarStyle_topbar_dark, false);
			
			// Only style 0 picks a widget type; any other keeps the default bar.
			switch (style) {
			case 0:
				//default
				mWidgetType = WidgetType.ForumDefaultBar;
				break;
			case 1:
				break;
			}
			
			// The TypedArray must not be used after it is recycled, so every attribute is read
			// before this call.
			t.recycle();
			
			// This must run before initViews, because the views looked up there only exist once
			// the type's layout is attached.
			mWidgetType.show(this, context);
			initViews();
		}
	}

	/**
	 * 设置顶部栏风格 默认值 0 default
	 * @param style_in 顶部栏风格
	 * @param _needDark 左上角默认图标状态 true : 深色， false ：浅色
	 */
	public void setTopBarStyle(int style_in, boolean _needDark) {
		this.style = style_in;
		this.needDark  = _needDark;
	}
	
		
	private void initViews() {
		mTopbar_left_btn = (LinearLayout) findViewById(R.id.topbar_left_btn);
		leftView = findViewById(R.id.left_btn);
		// The layout must contain topbar_right_btn, or these chained lookups throw a
		// NullPointerException.
		rightTxtView = (TextView)findViewById(R.id.topbar_right_btn).findViewById(R.id.rightTxt);
		customView = findViewById(R.id.topbar_right_btn).findViewById(R.id.right_custom_view);
		rightBtnView = findViewById(R.id.topbar_right_btn).findViewById(R.id.rightBtn);
		titleView = (TextView)findViewById(R.id.actionBarTitle);
		// For ForumDefaultBar the root is normalActionBarRoot, and its background is forced to
		// white regardless of style.
		root = findViewById(mWidgetType.getId());
		root.setBackgroundResource(R.color.colorWhite);
		titleView.setTextColor(getResources().getColor(R.color.comm_topbar_title_txt));
		rightTxtView.setTextColor(getResources().getColor(R.color.comm_topbar_title_txt));	
	}
	
	public enum WidgetType implements MiscUtils.IGetId {
		ForumDefaultBar(0, R.id.normalActionBarRoot, R.layout.topbar_style_normal);
		
		/**
		 * id is the type number, realId is the root view id to search for, and layoutId is the
		 * layout to inflate when that root is missing.
		 */
		int	id;
		int	realId;
		int	layoutId;

		private WidgetType(int _type, int _realId, int _layoutId) {
			this.id = _type;
			this.realId = _realId;
			this.layoutId = _layoutId;
		}

		/**
		 * Enum constants are shared, so changing realId affects every bar that uses this type
		 * afterwards.
		 */
		public void setRealId(int _realId) {
			this.realId = _realId;
		}

		public int getId() {
			return this.realId;
		}

		View getView(View parent, Context ctx) throws InstantiationException, IllegalAccessException{
			// An existing root is reused; otherwise the layout is inflated without a parent and
			// added with MATCH_PARENT size. A parent that is not a ViewGroup gets an inflated view
			// that is never attached.
			View view = parent.findViewById(this.realId);
			if (view == null) {
				view = LayoutInflater.from(ctx).inflate(this.layoutId, null);
				if (parent instanceof ViewGroup) {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					view.setLayoutParams(lp);
					((ViewGroup) parent).addView(view);
				}
			}
			return view;
		}
		
		void show(View parent, Context ctx){
			try {
				View view = getView(parent, ctx);
				// isShown is also false when an ancestor is hidden or the view is not attached,
				// and visibility is set to VISIBLE in those cases too.
				if(null!=view && !view.isShown()){
					view.setVisibility(View.VISIBLE);
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Returns the topbar_left_btn container, not the inner left_btn view.
	 */
	public LinearLayout getLeftView(){
		return mTopbar_left_btn;
	}
	
	public TextView getRightTxtView(){
		return rightTxtView;
	}
	
	
	public View getRightBtnView(){
		return rightBtnView;
	}
	
	public View getCustomView(){
		return customView;
	}
	
	public TextView getTitleView(){
		return titleView;
	}
	
	public void onLightChange(){
	}
	
}
