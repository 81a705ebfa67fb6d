/*
 * A bottom popup with three pickers: a first one that controls the others, then a year and a
 * month. The constructor builds and shows the window, then wires the views, so a caller only has
 * to construct it. Changing the first picker refills the year and month pickers from different
 * string arrays. Save turns the year and month into epoch seconds, stores them under
 * "info_menarche", hands the "year-month" text to the IDialog listener and closes the popup.
 */
package com.obnolio.xiaoyimam.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnolio.library_ui.NumberPickerView;
import com.obnolio.xiaoyimam.Iinterface.IDialog;
import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.base.application.ApplicationManager;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.utils.TimeUtils;

/**
 * The listener methods this class implements are empty; the first picker uses its own anonymous
 * listener instead.
 */
public class MenarcheTimePop implements NumberPickerView.OnScrollListener,NumberPickerView.OnValueChangeListener{

    private String year;
    private String month;
    private PopupWindow mPopupWindow;
    private View mPopView;
    private TextView mTvQuit;
    private TextView mTvSave;
    private NumberPickerView mPickerCome;
    private NumberPickerView mPickerYear;
    private NumberPickerView mPickerMonth;
    /**
     * Receives refreshFirst with the "year-month" text after a successful save.
     */
    private IDialog dialogListener;

    public MenarcheTimePop(Context context ,View locationView ,IDialog listener){
        dialogListener=listener;
        mPopupWindow = new PopupWindow(context);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopView = LayoutInflater.from(context).inflate(R.layout.menarche_time_pop, null);
        mPopupWindow.setContentView(mPopView);
        // The background is fully transparent, so only the inflated layout is visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(false);
        // Being focusable lets the popup take key input such as back while it is open.
        mPopupWindow.setFocusable(true);
        // The window shows before initView runs, but both happen in the same constructor call, so
        // the views are wired before any click is handled.
        mPopupWindow.showAtLocation(locationView, Gravity.BOTTOM, 0, 0);
        initView();
    }

    private void initView() {
        mPickerCome=mPopView.findViewById(R.id.picker_come);
        mPickerYear=mPopView.findViewById(R.id.picker_year);
        mPickerMonth=mPopView.findViewById(R.id.picker_month);

        mTvSave=mPopView.findViewById(R.id.tv_save_1);
        mTvQuit=mPopView.findViewById(R.id.tv_quit_1);

        mTvQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCalendar();
                // The popup closes even when saveCalendar returned early, so in that case it
                // closes with nothing stored.
                mPopupWindow.dismiss();
            }
        });
        mPickerCome.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                String contentByCurrValue = picker.getContentByCurrValue();

                // If the first picker reads "还没来", both pickers get the kongge array; any other
                // value restores the month and year display arrays.
                if ("还没来".equals(contentByCurrValue)){
                    mPickerMonth.refreshByNewDisplayedValues(ApplicationManager.getInstance().getResources().getStringArray(R.array.kongge));
                    mPickerYear.refreshByNewDisplayedValues(ApplicationManager.getInstance().getResources().getStringArray(R.array.kongge));
                }else {
                    mPickerMonth.refreshByNewDisplayedValues(ApplicationManager.getInstance().getResources().getStringArray(R.array.month_display));
                    mPickerYear.refreshByNewDisplayedValues(ApplicationManager.getInstance().getResources().getStringArray(R.array.year_display));
                }

            }
        });
    }

    @Override
    public void onScrollStateChange(NumberPickerView view, int scrollState) {

    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {

    }
    private void saveCalendar() {

        year = mPickerYear.getContentByCurrValue();
        month = mPickerMonth.getContentByCurrValue();
        // A "——" entry in either picker counts as no selection: nothing is stored and the listener
        // is not called.
        if ("——".equals(year)||"——".equals(month)){
            return;
        }
        String info = year+"-"+month;
        // The pickers' text forms "Y-M", which is parsed with yyyy-MM as the start of that month;
        // the millisecond result divided by 1000 is stored as seconds.
        long time=	TimeUtils.string2Millis(info,"yyyy-MM")/1000;
        Settings.set("info_menarche",time);
        // The listener gets the text form, not the stored seconds.
        dialogListener.refreshFirst(info);
    }

}
