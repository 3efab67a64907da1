/*
 * Builds a bottom-sheet date and time picker with month, day, am/pm, hour and minute wheels over a
 * full-screen mask, attached to an Activity's decor view. The constructor inflates the mask and
 * panel, binds the panel's views, fills every wheel from the current date and wires the click and
 * change listeners. attachView must run once before show and hide, which only toggle visibility
 * and animate. Each wheel change writes into the shared takeTimeEntity and calls setRightTime,
 * which rebuilds the display text and the combined time value. Confirm hides the sheet and hands
 * both to the OnConfirmClickListener.
 */
package com.dalmevio.beaver.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.TakeTimeAdapter;
import com.dalmevio.beaver.entity.TakeTimeEntity;
import com.dalmevio.beaver.listener.SlideOutDownAnimatorListener;
import com.dalmevio.beaver.util.DateUtil;
import com.solok.datetime.OnWheelChangedListener;
import com.solok.datetime.WheelAdapter;
import com.solok.datetime.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间选择wheelview
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CAWheelView {
    @InjectView(R.id.btn_cancel)
    Button btnCancel;
    @InjectView(R.id.btn_confirm)
    Button btnConfirm;
    @InjectView(R.id.wv_month)
    WheelView wvMonth;
    @InjectView(R.id.wv_day)
    WheelView wvDay;
    @InjectView(R.id.wv_ampm)
    WheelView wvAmpm;
    @InjectView(R.id.wv_hour)
    WheelView wvHour;
    @InjectView(R.id.wv_minute)
    WheelView wvMinute;
    @InjectView(R.id.rl_wheelView)
    RelativeLayout rlWheelView;
    @InjectView(R.id.ll_panel)
    LinearLayout llPanel;

    /**
     * Replaced by the current year in showSelectTime, which the constructor runs, so 2015 is only
     * seen before construction ends.
     */
    private int mYear = 2015;

    private View fullMaskView;
    private View contentLayout;
    private Activity mActivity;
    private TakeTimeEntity takeTimeEntity;
    /**
     * Kept after setup because monthWheelListener reads its year, index 0, to count the days of a
     * newly chosen month.
     */
    private int[] dateArray;
    /**
     * Read by show, so a change through setIsSpecific takes effect on the next show; false hides
     * the am/pm, hour and minute wheels.
     */
    private boolean isSpecific = true;
    /**
     * 生成完整的时间字符串 如16年7月5号 星期一 早上10：30
     */
    private String timeText;
    /**
     * The two type keys double as minute steps: minuteListener stores index * KEY_TEN_MINUTE, or 0
     * or KEY_HALF_HOUR.
     */
    public static final int KEY_HALF_HOUR = 30;
    public static final int KEY_TEN_MINUTE = 10;
    private int mType = KEY_HALF_HOUR;
    private OnConfirmClickListener onConfirmClickListener;


    /**
     * Uses the default KEY_HALF_HOUR type, giving a two-item minute wheel of 00分 and 30分.
     */
    public CAWheelView(Activity activity) {
        mActivity = activity;
        initHListViewLayout(activity);
    }

    /**
     * mType must be set before initHListViewLayout, because showSelectTime builds the minute list
     * from it.
     */
    public CAWheelView(Activity activity, int type) {
        mActivity = activity;
        mType = type;
        initHListViewLayout(activity);
    }

    /**
     * 将遮罩层和日期选择控件添加到窗口底部
     */
    public void attachView() {
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(fullMaskView);
        // The mask is added before the panel, so the panel lies above it and gets touches first.
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity.BOTTOM with WRAP_CONTENT height pins the panel to the bottom edge at its own
        // height.
        contentLayoutParams.gravity = Gravity.BOTTOM;
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(contentLayout, contentLayoutParams);
    }

    /**
     * 显示时间选择控件
     */
    public void show() {
        // Visibility is recomputed on every show, so a setIsSpecific call between shows is
        // honoured.
        wvAmpm.setVisibility(isSpecific ? View.VISIBLE : View.GONE);
        wvHour.setVisibility(isSpecific ? View.VISIBLE : View.GONE);
        wvMinute.setVisibility(isSpecific ? View.VISIBLE : View.GONE);
        fullMaskView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.SlideInUp).duration(200).playOn(contentLayout);
    }

    /**
     * 隐藏时间选择控件
     */
    public void hide() {
        fullMaskView.setVisibility(View.GONE);
        // The mask disappears at once while the panel slides out over 200 ms, handled by
        // SlideOutDownAnimatorListener on contentLayout.
        YoYo.with(Techniques.SlideOutDown).duration(200).withListener(new SlideOutDownAnimatorListener
                (contentLayout)).playOn(contentLayout);


    }

    /**
     * Order matters: injection must come before showSelectTime and initListener, both of which use
     * the bound wheels and buttons.
     */
    private void initHListViewLayout(Activity activity) {
        //填充固定底部的view
        fullMaskView = View.inflate(activity, R.layout.full_mask_view, null);
        contentLayout = LayoutInflater.from(activity).inflate(R.layout.widget_cawv_wheelview, null);
        ButterKnife.inject(this, contentLayout);
        //初始化选择时间控件
        showSelectTime();
        initListener();
    }

    /**
     * Tapping the mask, cancel and confirm all call hide; only confirm reports the selection.
     */
    private void initListener() {
        fullMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                // Without a listener, confirm only closes the sheet.
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onConfirm(getTimeText(), getWheelViewData());
                }
            }
        });
        //消费面板上的触摸事件，不传给下面的遮罩层
        llPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * 显示、初始化日期选择框
     */
    public void showSelectTime() {
        //初始化选择时间数据适配器
        dateArray = DateUtil.getCurrentYearAndMonth();
        // dateArray holds year, month (1-based), day and hour. The indexes below are each value
        // minus one, the hour wrapping onto 1点 to 12点.
        mYear = dateArray[0];

        TakeTimeAdapter hourAdapter = new TakeTimeAdapter(getDateList(1, 12, "点"));
        TakeTimeAdapter monthAdapter = new TakeTimeAdapter(getDateList(1, 12, "月"));
        // The day list length follows the current month, e.g. 29 entries for February 2016, 28 for
        // February 2015.
        TakeTimeAdapter dayAdapter = new TakeTimeAdapter(getDateList(1, DateUtil.getDaysOfMonth(mYear, dateArray[1]), "日"));

        TakeTimeAdapter ampmAdapter = new TakeTimeAdapter(getAmpmList());
        TakeTimeAdapter minuteAdapter = new TakeTimeAdapter(getMinuteList(mType));

        //初始化获取month day ampm hour minute对应的选择数据
        int monthIndex = dateArray[1] - 1;
        int dayIndex = dateArray[2] - 1;
        // Used directly as an index into the 上午/下午 wheel, so it must be 0 or 1.
        int ampmIndex = DateUtil.getAmOrPm();
        // Hour wheel items run from 1点 to 12点, so an hour of 15 gives (15 + 11) % 12 = 2, the 3点
        // item, and hour 0 gives 11, the 12点 item.
        int hourIndex = (dateArray[3] + 11) % 12;
        // New pickers always start on the first minute item, 00分.
        int minuteIndex = 0;
        takeTimeEntity = new TakeTimeEntity(monthIndex, dayIndex, ampmIndex, hourIndex, minuteIndex);

        //初始化选择框view的参数
        initWhellView(wvMonth, monthAdapter, monthWheelListener, monthIndex);
        initWhellView(wvDay, dayAdapter, dayWheelListener, dayIndex);
        initWhellView(wvAmpm, ampmAdapter, ampmListener, ampmIndex);
        initWhellView(wvHour, hourAdapter, hourListener, hourIndex);
        initWhellView(wvMinute, minuteAdapter, minuteListener, minuteIndex);

        //初始化takeTimeEntity对应的数据，用于生成时间字符串及需要传递的时间秒数
        takeTimeEntity.setMonthData(monthIndex, wvMonth.getAdapter().getItem(monthIndex), monthIndex + 1);
        takeTimeEntity.setDayData(dayIndex, wvDay.getAdapter().getItem(dayIndex), dayIndex + 1);
        // The week title is computed from the year, month value and day number, so it must follow
        // setMonthData.
        takeTimeEntity.setWeekTitle(DateUtil.getWeekOfMonth(mYear, takeTimeEntity.getMonthValue(), dayIndex + 1));
        takeTimeEntity.setAmpmData(ampmIndex, wvAmpm.getAdapter().getItem(ampmIndex), ampmIndex);
        takeTimeEntity.setHourData(hourIndex, wvHour.getAdapter().getItem(hourIndex), hourIndex + 1);
        // Runs after every wheel and the entity are in place, so the first timeText matches the
        // initial wheel positions.
        takeTimeEntity.setMinuteData(minuteIndex, wvMinute.getAdapter().getItem(minuteIndex), 0);
        //组装好所要传递的秒数和显示的时间字符串
        setRightTime();
    }

    private void initWhellView(WheelView wheelView, WheelAdapter adapter, OnWheelChangedListener listener,
                               int defCurrent) {
        wheelView.setAdapter(adapter);// 设置数据源
        wheelView.setCyclic(false);//不可循环滚动
        wheelView.setNeedShaddos(false);//不设置阴影
        wheelView.setVisibleItems(5);//显示item几个项目
        wheelView.setCurrentItem(defCurrent);//初始化时显示的item
        // ADDITIONAL_ITEM_HEIGHT is set through the class, so it is a static field shared by every
        // WheelView, set again for each wheel.
        wheelView.TEXT_SIZE = mActivity.getResources().getDimensionPixelSize(R.dimen.dimen_sp_14);//设置字体大小
        WheelView.ADDITIONAL_ITEM_HEIGHT = mActivity.getResources().getDimensionPixelSize(R.dimen.dimen_dp_24);
        wheelView.addChangingListener(listener);//添加滚动事件
    }

    /**
     * 组装日期字符串timeText
     * 组装日期秒数totalSeconds
     * <p/>
     * 用于显示和传递数据
     */
    public void setRightTime() {
        // Concatenates titles, e.g. 7月 + 5日 + week title + 上午 + 10点 + 30分, with spaces after the
        // day, week and am/pm titles.
        timeText = takeTimeEntity.getMonthTitle() + takeTimeEntity.getDayTitle() + " " + takeTimeEntity
                .getWeekTitle() + " " + takeTimeEntity.getAmpmTitle() + " " + takeTimeEntity.getHourTitle()
                + takeTimeEntity.getMinuteTitle();
        // Joins year, month, day, 12-hour hour value and minute with dashes plus a trailing 0,
        // e.g. 2016-7-5-10-30-0.
        String dateString = mYear + "-" + takeTimeEntity.getMonthValue() + "-" + takeTimeEntity.getDayValue() + "-" +
                takeTimeEntity.getHourValue() + "-" + takeTimeEntity.getMinuteValue() + "-" + 0;
        long times = DateUtil.convertDateStringToDateLong(dateString);
        takeTimeEntity.setAllValueString(dateString);
        // The am/pm value is the wheel index, so index 0 equals Calendar.AM; any other value adds
        // 12 * 60 * 60 = 43200 to the converted time, turning the 1–12 hour into the afternoon.
        if (takeTimeEntity.getAmpmValue() == Calendar.AM) {
            takeTimeEntity.setTotalSeconds(times);
        } else {
            takeTimeEntity.setTotalSeconds(times + 12 * 60 * 60);
        }
    }

    /**
     * Inclusive on both ends, e.g. (1, 3, "日") gives 1日, 2日, 3日; start greater than end gives an
     * empty list.
     */
    public List<String> getDateList(int startCount, int endCount, String lable) {
        List<String> labels = new ArrayList<>();
        for (int i = startCount; i <= endCount; i++) {
            labels.add(i + lable);
        }
        return labels;
    }

    /**
     * 外界传进来的时间戳（秒） 进行处理，设置各选择框的当前项
     */
    public TakeTimeEntity dealWithTotalSeconds(long totalSeconds) {
        // Takes seconds, multiplied by 1000 for Date, and reads fields in the device's default
        // time zone.
        int amPm;
        Date date = new Date(totalSeconds * 1000);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int monthValue = calendar.get(Calendar.MONTH) + 1;
        int dayValue = calendar.get(Calendar.DAY_OF_MONTH);
        amPm = calendar.get(Calendar.AM_PM);
        // Calendar.HOUR runs 0–11, so hourIndex is hour − 1, and hour 0 is clamped to index 0
        // below.
        int hoursValue = calendar.get(Calendar.HOUR);
        int minutesValue = calendar.get(Calendar.MINUTE);
        int monthIndex = monthValue - 1;
        int dayIndex = dayValue - 1;
        int ampmIndex = amPm;
        int hourIndex = hoursValue - 1;
        // Rounds down to the half hour: 10:45 gives index 1, 10:15 gives index 0.
        int minuteIndex = minutesValue < 30 ? 0 : 1;

        if (hourIndex < 0) {
            hourIndex = 0;
        }

        // Moves the wheels without calling setRightTime itself, and the entity below stores the
        // raw calendar values, e.g. minute 45 rather than 30.
        wvMonth.setCurrentItem(monthIndex);
        wvDay.setCurrentItem(dayIndex);
        wvAmpm.setCurrentItem(ampmIndex);
        wvHour.setCurrentItem(hourIndex);
        wvMinute.setCurrentItem(minuteIndex);

        takeTimeEntity.setMonthData(monthIndex, wvMonth.getAdapter().getItem(monthIndex), monthValue);
        takeTimeEntity.setDayData(dayIndex, wvDay.getAdapter().getItem(dayIndex), dayValue);
        takeTimeEntity.setAmpmData(ampmIndex, wvAmpm.getAdapter().getItem(ampmIndex), amPm);
        takeTimeEntity.setHourData(hourIndex, wvHour.getAdapter().getItem(hourIndex), hoursValue);
        takeTimeEntity.setMinuteData(minuteIndex, wvMinute.getAdapter().getItem(minuteIndex), minutesValue);
        return takeTimeEntity;
    }

    /**
     * A new month rebuilds the day wheel with that month's day count, using dateArray[0] as the
     * year.
     */
    OnWheelChangedListener monthWheelListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            int monthIndex = wheel.getCurrentItem();
            String monthTitle = wheel.getAdapter().getItem(monthIndex);
            int maxDayCount = DateUtil.getDaysOfMonth(dateArray[0], monthIndex + 1);

            int dayIndex = takeTimeEntity.getDayPosition();
            // Clamps an out-of-range day, e.g. day 31 (index 30) moving to April's 30 days becomes
            // index 29.
            if (dayIndex >= maxDayCount) {
                dayIndex = maxDayCount - 1;
            }

            TakeTimeAdapter dayAdapter = new TakeTimeAdapter(getDateList(1, maxDayCount, "日"));
            wvDay.setAdapter(dayAdapter);
            wvDay.setCurrentItem(dayIndex);
            takeTimeEntity.setMonthData(monthIndex, monthTitle, monthIndex + 1);
            // Recomputed because the same day number falls on a different weekday in another
            // month.
            takeTimeEntity.setWeekTitle(DateUtil.getWeekOfMonth(mYear, takeTimeEntity.getMonthValue(), dayIndex + 1));
            setRightTime();
        }
    };
    OnWheelChangedListener dayWheelListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            int dayIndex = wheel.getCurrentItem();
            String dayTitle = wheel.getAdapter().getItem(dayIndex);
            takeTimeEntity.setDayData(dayIndex, dayTitle, dayIndex + 1);
            takeTimeEntity.setWeekTitle(DateUtil.getWeekOfMonth(mYear, takeTimeEntity.getMonthValue(), dayIndex + 1));
            setRightTime();
        }
    };


    OnWheelChangedListener ampmListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            int ampmIndex = wheel.getCurrentItem();
            String ampmTitle = wheel.getAdapter().getItem(ampmIndex);
            // Index doubles as the value, 0 for 上午 and 1 for 下午, which setRightTime compares with
            // Calendar.AM.
            takeTimeEntity.setAmpmData(ampmIndex, ampmTitle, ampmIndex);
            setRightTime();
        }
    };
    OnWheelChangedListener hourListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            int hourIndex = wheel.getCurrentItem();
            String hourTitle = wheel.getAdapter().getItem(hourIndex);
            // Stores index + 1, so index 2, item 3点, gives hour value 3.
            takeTimeEntity.setHourData(hourIndex, hourTitle, hourIndex + 1);
            setRightTime();
        }
    };
    OnWheelChangedListener minuteListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            int minuteIndex = wheel.getCurrentItem();
            String minuteTitle = wheel.getAdapter().getItem(minuteIndex);
            // Half-hour mode maps index 1 to 30; ten-minute mode maps index 4 to 40. Other types
            // leave the entity's minute unchanged.
            if (mType == KEY_HALF_HOUR)
                takeTimeEntity.setMinuteData(minuteIndex, minuteTitle, minuteIndex == 0 ? 0 : KEY_HALF_HOUR);
            else if (mType == KEY_TEN_MINUTE)
                takeTimeEntity.setMinuteData(minuteIndex, minuteTitle, minuteIndex * KEY_TEN_MINUTE);
            setRightTime();
        }
    };

    public List<String> getAmpmList() {
        List<String> ampmList = new ArrayList<>();
        ampmList.add("上午");
        ampmList.add("下午");
        return ampmList;
    }

    /**
     * KEY_TEN_MINUTE yields six items from 00分 to 50分; every other type yields 00分 and 30分.
     */
    public List<String> getMinuteList(int type) {
        List<String> minuteList = new ArrayList<>();
        switch (type) {
            case KEY_TEN_MINUTE:
                minuteList.add("00分");
                minuteList.add("10分");
                minuteList.add("20分");
                minuteList.add("30分");
                minuteList.add("40分");
                minuteList.add("50分");
                break;
            default:
                minuteList.add("00分");
                minuteList.add("30分");
                break;
        }
        return minuteList;
    }

    public String getTimeText() {
        return timeText;
    }

    /**
     * Returns the same entity object the wheel listeners keep mutating, not a snapshot.
     */
    public TakeTimeEntity getWheelViewData() {
        return takeTimeEntity;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    /**
     * Receives the text from getTimeText and the shared entity after the sheet has started hiding.
     */
    public interface OnConfirmClickListener {
        void onConfirm(String displayDate, TakeTimeEntity timeEntity);
    }

    public void setIsSpecific(boolean special) {
        isSpecific = special;
    }
}
