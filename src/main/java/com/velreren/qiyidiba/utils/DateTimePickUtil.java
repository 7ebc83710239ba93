package com.velreren.qiyidiba.utils;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a time of day (type "time1", the only one the route-request form uses) and writes it as
 * "HH:mm" into the target TextView. The picker starts at the current time; callers pass no
 * initial time.
 */
public class DateTimePickUtil {

    private Activity activity;

    public DateTimePickUtil(Activity activity, String initDateTime, String type) {
        this.activity = activity;
    }

    public TimePickerDialog dateTimePicKDialog(final TextView target, String type) {
        Calendar now = Calendar.getInstance();
        TimePickerDialog dialog = new TimePickerDialog(activity, (view, hour, minute) ->
                target.setText(String.format(Locale.CHINA, "%02d:%02d", hour, minute)),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        dialog.setTitle("请选择出行时间");
        dialog.show();
        return dialog;
    }
}
