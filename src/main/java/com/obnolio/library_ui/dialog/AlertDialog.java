/*
 * Builder collects a layout id and two flags, inflates the layout in create() and hands the view
 * to the private constructor. That constructor sets the view as the dialog's content and styles
 * the window. getView then finds child views inside that inflated layout, so callers reach the
 * layout's widgets through the dialog.
 */
package com.obnolio.library_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog showing one layout on a transparent window; the layout draws its own box. A full-screen
 * dialog's window covers the whole screen.
 */
public class AlertDialog extends Dialog {

    private final View mView;

    private AlertDialog(Context context, View view, boolean fullScreen, boolean animation) {
        super(context);
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        mView = view;
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (fullScreen) {
            // Run after setContentView, this stretches the window to both screen dimensions
            // instead of wrapping the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (animation) {
            // Uses the platform's stock dialog open and close animation.
            window.setWindowAnimations(android.R.style.Animation_Dialog);
        }
    }

    public View getView(int id) {
        return mView.findViewById(id);
    }

    public static class Builder {

        private final Context mContext;
        private int mLayoutId;
        private boolean mFullScreen;
        private boolean mAnimation;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setContentView(int layoutId) {
            mLayoutId = layoutId;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            mFullScreen = fullScreen;
            return this;
        }

        public Builder addDefaultAnimation() {
            mAnimation = true;
            return this;
        }

        public AlertDialog create() {
            // With no parent given, the root's layout_width and layout_height from the XML are
            // dropped. setContentView must have been called first, because the default id 0 names
            // no layout.
            View view = LayoutInflater.from(mContext).inflate(mLayoutId, null);
            return new AlertDialog(mContext, view, mFullScreen, mAnimation);
        }
    }
}
