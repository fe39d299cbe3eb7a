package com.calririo.smartclient.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One "title: value" row, the title at the start and the value at the end, built in code.
 */
public class CommonValueLayout extends LinearLayout {

    private TextView tv_title, tv_value;

    public CommonValueLayout(Context context) {
        this(context, null);
    }

    public CommonValueLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonValueLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
        setPadding(padding, padding, padding, padding);

        tv_title = new TextView(context);
        addView(tv_title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tv_value = new TextView(context);
        tv_value.setGravity(Gravity.END);
        LayoutParams valueParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        valueParams.setMarginStart(padding);
        addView(tv_value, valueParams);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setValue(String value) {
        tv_value.setText(value);
    }

    /**
     * @param hideWhenEmpty true hides the whole row when value is null or "", and shows it
     *                      otherwise; false always shows it
     */
    public void setValue(String value, boolean hideWhenEmpty) {
        tv_value.setText(value);
        setVisibility(hideWhenEmpty && TextUtils.isEmpty(value) ? GONE : VISIBLE);
    }
}
