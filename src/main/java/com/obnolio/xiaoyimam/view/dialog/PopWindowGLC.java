/*
 * A bottom popup with a Gregorian/lunar calendar view for picking a day that must not be in the
 * future. The four-argument constructor configures and shows the window, and initView then finds
 * the save and quit buttons and initialises the calendar. The one-argument constructor only stores
 * the context. On save, the picked date is compared field by field with today: a future date
 * raises an alert and leaves the popup open. Otherwise the tag picks the callback, "1" for age and
 * birth seconds and "2" for date text, and the popup closes.
 */
package com.obnolio.xiaoyimam.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obnolio.library_date.view.GregorianLunarCalendarView;
import com.obnolio.xiaoyimam.Iinterface.IBase;
import com.obnolio.xiaoyimam.Iinterface.IDialog;
import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.utils.MiscUtils;
import com.obnolio.xiaoyimam.utils.TimeUtils;

import java.util.Calendar;

public class PopWindowGLC implements IBase {


    private PopupWindow mPopupWindow;
    private View mPopView;
    private Context mContext;
    private View locationView;
    private ImageView mTvSave;
    private ImageView mTvQuit;
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Picks the callback in saveCalendar: "1" or "2"; any other value reports nothing.
     */
    private String tag;
    private GregorianLunarCalendarView mGLCView;
    private Button mButtonGetData;
    private IDialog dialogListener;



    public PopWindowGLC(Context context){
        mContext = context;
    }
    /**
     * Setup order matters: the window is built, shown and wired first, and tag and listener are
     * stored last, all within this call and before any click can be handled.
     */
    public PopWindowGLC(Context context, View locationView , String tag, IDialog listener) {
        this.locationView = locationView;
        mPopupWindow = new PopupWindow(context);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopView = LayoutInflater.from(context).inflate(R.layout.dialog_glc, null);
        mPopupWindow.setContentView(mPopView);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        show();
        initView();
        mContext = context;
        this.tag =tag;
        dialogListener = listener;
    }

    public void show() {
        mPopupWindow.showAtLocation(locationView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Re-runs the calendar's init; mGLCView is set only by initView, so initView must run first.
     */
    public void initCalendar() {
        mGLCView.init();

    }



    @Override
    public void initLayout() {

    }

    @Override
    public void initView() {
        mTvSave = mPopView.findViewById(R.id.tv_save_1);
        mTvQuit = mPopView.findViewById(R.id.tv_quit_1);
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCalendar();
            }
        });
        mTvQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
       mGLCView = mPopView.findViewById(R.id.calendar_view);
        mGLCView.init();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }
    //保存CalendarView里面的值
    private void saveCalendar() {
        // The flag starts true and is cleared only by a later year, the same year with a later
        // month, or the same year and month with a later day. Example: with today Y-6-10, picking
        // Y-6-11 clears it and Y-5-30 keeps it.
        boolean notFuture = true;

        // Today's year, month and day come from formatted text; the month there is 1-based, the
        // same as selectMonth below.
        String systemDate = TimeUtils.getNowTimeString("yyyy-MM-dd");
        String[] split = systemDate.split("-");//分割字符串
        mYear = Integer.parseInt(split[0]);
        mMonth = Integer.parseInt(split[1]);
        mDay = Integer.parseInt(split[2]);

        // 选中的值
        Calendar c = mGLCView.getCalendarData().getCalendar();
        // selectMonth is the 1-based month, since
        // Calendar.MONTH counts from 0.
        int selectYear = c.get(Calendar.YEAR);
        int selectMonth = c.get(Calendar.MONTH) + 1;
        int selectDay = c.get(Calendar.DAY_OF_MONTH);
        if (selectYear > mYear) {
            notFuture = false;
        } else if (mYear == selectYear) {

            if (selectMonth > mMonth) {
                notFuture = false;
            } else if (selectMonth == mMonth) {
                if (selectDay > mDay) {
                    notFuture = false;
                }
            }
        }
        if (!notFuture) {
            MiscUtils.alert("无法选择未来时间哦，请检查~");
            return;
        }
        // The parts are not zero-padded, so month 3 and day 7 give "Y-3-7".
        String info = selectYear + "-" + selectMonth + "-" + selectDay;
        //生日
        if ("1".equals(tag)){
            String nowString = TimeUtils.getNowTimeString("yyyy");
            String mill = TimeUtils.string2Seconds(info, "yyyy-MM-dd");
            // Age is the difference in calendar years only: a birth year two below the current
            // year gives 2, whatever the month and day.
            dialogListener.refreshAge(Integer.parseInt(nowString)-selectYear);
            dialogListener.refreshBrith(mill);
        }
        // Tag "2" gets the same unpadded "y-m-d" text; both branches then reach the dismiss below.
        if ("2".equals(tag)){
            dialogListener.refreshFirst(selectYear+"-"+selectMonth+"-"+selectDay);
        }

        mPopupWindow.dismiss();
    }

    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.0 gives 20.5,
     * which becomes 20.
     */
    private int dp2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
