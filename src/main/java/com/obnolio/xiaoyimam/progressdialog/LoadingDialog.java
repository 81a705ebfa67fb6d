/*
 * Shows a loading dialog with a line of text and an image. The image is either the default frame
 * animation or an image the caller supplies. Each setter stores its value in a field so that
 * onCreate can apply it when the views are first built. If the views already exist, the setter
 * also updates them directly. show calls startAnimation before the superclass show, and cancel
 * stops the stored frame animation before the dialog goes away.
 */
package com.obnolio.xiaoyimam.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolio.xiaoyimam.R;

public class LoadingDialog extends Dialog{

	/**
	 * Both views stay null until onCreate runs, so every setter checks for null before it touches
	 * them.
	 */
	private ImageView iv_circle;
	private TextView tv_content;
	
	/**
	 * Holds the most recently started default animation so that setImage and cancel can stop it
	 * later.
	 */
	private AnimationDrawable frameAnim;
	/**
	 * For myText, null means unset; for the int fields below, 0 means unset.
	 */
	private CharSequence myText = null;
	private int myTextId = 0;
	private int myImgId = 0;
	private int textColor = 0;
	private boolean useAnimation = true;
	
	public LoadingDialog(Context context,int theme) {
		super(context,theme);
	}
	
	public LoadingDialog(Context context) {
		// Uses the library's own loading-dialog theme.
		this(context, R.style.lib_core_ui_loading_dialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lib_core_ui_loading_dialog);
		
		tv_content = (TextView) findViewById(R.id.lib_core_ui_tv_calendar_loading);
		iv_circle = (ImageView) findViewById(R.id.lib_core_ui_iv_calendar_loading);
		// Text set as a CharSequence wins over a resource id, and if neither is set the layout's
		// own text stays.
		if(myText!=null){
			tv_content.setText(myText);
		}else if (myTextId != 0){
			tv_content.setText(myTextId);
		}
		
		if(myImgId != 0){
			iv_circle.setImageResource(myImgId);
			// Only an AnimationDrawable gets started; a static image is just shown.
			if(iv_circle.getDrawable() instanceof AnimationDrawable){
				AnimationDrawable anim = (AnimationDrawable) iv_circle.getDrawable();
				anim.start();
			}
		}else{
			// The default animation is placed in the background, not the image source, which is
			// why setImage has to clear the background.
			frameAnim = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.animation);
	        iv_circle.setBackgroundDrawable(frameAnim);
	        frameAnim.start();
		}
		
		// A color of 0 counts as unset, so the layout's text color is kept.
		if(textColor != 0){
			tv_content.setTextColor(textColor);
		}
		
		// This runs after the branch above. With useAnimation true and no custom image, the default
		// animation is set as the background.
		if(iv_circle!=null && useAnimation && myImgId == 0){
			frameAnim = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.animation);
	        iv_circle.setBackgroundDrawable(frameAnim);
	        frameAnim.start();
		}
	}
	
	
	/**
	 * Does nothing before onCreate, because iv_circle is still null then. On first show, onCreate
	 * starts the animation instead. A custom image is left in place.
	 */
	public void startAnimation(){
		if(iv_circle!=null && useAnimation && myImgId == 0){
			frameAnim = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.animation);
	        iv_circle.setBackgroundDrawable(frameAnim);
	        frameAnim.start();
		}
	}
	
	public void setText(CharSequence content){
		myText = content;
		if (tv_content!=null) {
			tv_content.setText(content);
		}
	}
	
	public void setText(int resId){
		myTextId = resId;
		if (tv_content!=null) {
			tv_content.setText(resId);
		}
	}
	
	/**
	 * 设置loading图片，传此参数进行后,会用图片代替原有的动画图片
	 * 
	 * @param imgId
	 *            动画图片
	 */
	public void setImage(int imgId) {
		myImgId = imgId;
		if (iv_circle != null) {
			if (frameAnim != null) {
				frameAnim.stop();
			}
			// The default animation lives in the background, so without this step it would stay
			// visible behind the new image.
			iv_circle.setBackgroundDrawable(null);
			iv_circle.clearAnimation();
			iv_circle.setImageResource(imgId);
			if(iv_circle.getDrawable() instanceof AnimationDrawable){
				AnimationDrawable anim = (AnimationDrawable) iv_circle.getDrawable();
				anim.start();
			}
		}
	}
	
	public void setTitleColor(int color){
		textColor = color;
		if(tv_content!=null){
			tv_content.setTextColor(color);
		}
	}
	
	public void setUseAnimation(boolean b){
		useAnimation = b;
	}
	
	@Override
	public void show() {
		// On the first show the views do not exist yet, so startAnimation does nothing and
		// onCreate starts the animation instead.
		startAnimation();
		super.show();
	}
	
	@Override
	public void cancel() {
		// frameAnim is null if no default animation was ever started.
		if (frameAnim != null) {
			frameAnim.stop();
		}
		if (iv_circle != null) {
			iv_circle.clearAnimation();
		}
		super.cancel();
	}
}
