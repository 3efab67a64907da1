/*
 * Builds the dialog once, in the constructor, with a date picker and a 24-hour time picker that
 * both start from the given Calendar. Confirm writes the picked values back into that same
 * Calendar and then calls the listener, so the caller reads the result from its own object. Cancel
 * leaves the Calendar unchanged. show can be called again on the same dialog.
 */
package com.dalmevio.beaver.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.dalmevio.beaver.R;

import java.util.Calendar;

/**
 * 日期时间选择框：确定后把选中的日期和时间写进传入的 Calendar，再通知监听器。
 */
public class DatePickerUtil {

    public interface CheckBackListener {
        void updateDateAndTime();
    }

    private final AlertDialog dialog;

    public DatePickerUtil(Context context, LayoutInflater inflater, final CheckBackListener listener, final Calendar calendar) {
        View view = inflater.inflate(R.layout.date_time_picker, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        // Calendar months are 0-based, as DatePicker expects, so no conversion is needed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        dialog = new AlertDialog.Builder(context).setView(view).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        // The five-argument set leaves seconds and milliseconds as they were.
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        listener.updateDateAndTime();
                    }
                }).create();
    }

    public void show() {
        dialog.show();
    }
}
