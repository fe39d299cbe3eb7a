package com.calririo.smartclient.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;

import com.calririo.smartclient.callback.DialogCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's plain dialogs: a single-choice list, a confirm/cancel prompt and a date picker.
 */
public class DialogUtils {

    /**
     * Format of the dates the date picker answers and of the bound it is given.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Lists the "name" of each entry; tapping one answers onConfirmClick(String.valueOf(id), name).
     * Cancelling answers onCancel().
     */
    public static void showDialog(Context context, final List<Map<String, Object>> list, final DialogCallback callback) {
        final String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = String.valueOf(list.get(i).get("name"));
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmClick(String.valueOf(list.get(which).get("id")), items[which]);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();
        showAnsweringCancel(dialog, callback);
    }

    /**
     * Shows msg with a confirm button (answers onConfirmClick()) and a cancel button (answers
     * onCancel(), as does cancelling the dialog).
     */
    public static void showCommonDialog(Context context, String msg, String confirm, String cancel, final DialogCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmClick();
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();
        showAnsweringCancel(dialog, callback);
    }

    /**
     * Lets the user pick a day and answers onConfirmClick("", date) with the date as yyyy-MM-dd.
     * boundDate (yyyy-MM-dd, ignored when empty or unreadable) is the other end of a range: the
     * latest day allowed when picking a start date (isStart), the earliest one otherwise.
     */
    public static void showDatePickerDialog(Context context, String boundDate, boolean isStart, final DialogCallback callback) {
        final SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        Date bound = null;
        if (!TextUtils.isEmpty(boundDate)) {
            try {
                bound = format.parse(boundDate);
            } catch (ParseException e) {
                bound = null;
            }
        }
        Calendar calendar = Calendar.getInstance();
        if (bound != null && (isStart ? calendar.getTime().after(bound) : calendar.getTime().before(bound))) {
            calendar.setTime(bound);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, dayOfMonth);
                callback.onConfirmClick("", format.format(picked.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (bound != null) {
            if (isStart) {
                dialog.getDatePicker().setMaxDate(bound.getTime());
            } else {
                dialog.getDatePicker().setMinDate(bound.getTime());
            }
        }
        showAnsweringCancel(dialog, callback);
    }

    /** Shows the dialog; cancelling it answers onCancel(). */
    private static void showAnsweringCancel(Dialog dialog, final DialogCallback callback) {
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });
        dialog.show();
    }
}
