/*
 * Builds AlertDialog instances from layout resources through the library builder, optionally full
 * screen, and fills a shared style-1 layout to ask whether to unbind from a named user. Every
 * dialog gets the builder's default animation.
 */
package com.obnolio.xiaoyimam.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.obnolio.library_ui.dialog.AlertDialog;
import com.obnolio.xiaoyimam.R;

import java.util.Locale;

public class DialogUtils {

    /**
     * Same as getDialog but with setFullScreen(true); style-1 dialogs go through here.
     */
    public static AlertDialog getFullScreenDialog(Context context, int layoutId) {
        return new AlertDialog.Builder(context)
                .setContentView(layoutId)
                .setFullScreen(true)
                .addDefaultAnimation().create();
    }

    public static AlertDialog getDialog(Context context, int layoutId) {
        return new AlertDialog.Builder(context)
                .setContentView(layoutId)
                .addDefaultAnimation().create();
    }

    public static AlertDialog getDialogWithStyle1(Context context) {
        return getFullScreenDialog(context, R.layout.common_dialog_style1);
    }

    /**
     * The caller must show the dialog and attach the button handlers. The title, message and
     * button views are looked up by ids that the style-1 layout must contain.
     */
    public static AlertDialog getUnBindingDialog(Context context, String nick) {
        AlertDialog dialog = getDialogWithStyle1(context);
        ((TextView) dialog.getView(R.id.tv_dialog_title)).setText("解除绑定");
        String msg = String.format(Locale.getDefault(), "是否与%s解除绑定？", nick);
        // The nickname is passed again beside the formatted message so builderContent can work on
        // that part of the text.
        SpannableStringBuilder content = MiscUtils.builderContent(msg, nick);
        ((TextView) dialog.getView(R.id.tv_dialog_msg)).setText(content);
        ((TextView) dialog.getView(R.id.tv_dialog_btn1)).setText("解除");
        ((TextView) dialog.getView(R.id.tv_dialog_btn2)).setText("不解除");
        return dialog;
    }
}
