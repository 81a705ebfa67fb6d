/*
 * A horizontal row showing one bound account's icon and nickname, plus an unbind button. The
 * constructor inflates the layout into this view and keeps its three child views. loadData then
 * fills them in and wires the button: a tap opens a confirmation dialog, and confirming reports to
 * an OnUnBindingListener.
 */
package com.obnolio.xiaoyimam.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obnolio.library_ui.dialog.AlertDialog;
import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.utils.DialogUtils;

public class CurBindingView extends LinearLayout {

    private final CircleImageView civ_cur_binding;
    private final TextView tv_cur_nick;
    private final TextView tv_cur_unbind_btn;

    public void setIcon() {
    }

    public void setNick() {
    }
    public void unBindClick() {
    }
    private OnUnBindingListener listener;
    public void setListener(OnUnBindingListener listener) {
        this.listener = listener;
    }


    /**
     * Callback fired once the user confirms unbinding in the dialog.
     */
    public interface OnUnBindingListener{
        void onUnBinding();
    }

    public CurBindingView(Context context) {
        // Delegates with null attributes, so both constructors inflate the same layout.
        this(context, null);
    }

    public CurBindingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.curbindingview, this);
        civ_cur_binding = (CircleImageView) findViewById(R.id.civ_cur_binding);
        tv_cur_nick = (TextView) findViewById(R.id.tv_cur_nick);
        tv_cur_unbind_btn = (TextView) findViewById(R.id.tv_cur_unbind_btn);
    }

    /**
     * Icon, nickname and click handling are set each time this is called. A null listener leaves
     * any listener already set through setListener in place.
     */
    public void loadData(final Context context, String iconUrl, final String nick_girl, int itemWidth, final OnUnBindingListener listener){

        if (listener != null) {
            setListener(listener);
        }
        // These are LinearLayout params with weight 1, so several of these views in a LinearLayout
        // parent split its spare space equally.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        Log.d("TAG", "DAPAN "+iconUrl);
        // If the URL fails to load, Glide shows the default drawable instead. dontAnimate sets the
        // image without a fade-in.
        Glide.with(context).load(iconUrl)
                .error(R.drawable.common_img_default)
                .dontAnimate()
                .into(getIconView());
        getNickView().setText(nick_girl);
        // Fixes the nickname's width so that each item takes the same width.
        getNickView().setWidth(itemWidth);
        setLayoutParams(lp);


        getUnbindView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built from the context and nickname passed to loadData, which the
                // anonymous listener captures.
                final AlertDialog dialog = DialogUtils.getUnBindingDialog(context, nick_girl);
                // Button 2 only closes the dialog.
                dialog.getView(R.id.tv_dialog_btn2).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Button 1 closes the dialog first, then reports the unbind to the listener given
                // here or through setListener. With neither it just closes.
                dialog.getView(R.id.tv_dialog_btn1).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (CurBindingView.this.listener!=null){
                            CurBindingView.this.listener.onUnBinding();
                        }
                    }
                });
                dialog.show();
            }
        });

    }

    public CircleImageView getIconView() {
        return civ_cur_binding;
    }

    public TextView getNickView() {
        return tv_cur_nick;
    }

    public TextView getUnbindView() {
        return tv_cur_unbind_btn;
    }


}
