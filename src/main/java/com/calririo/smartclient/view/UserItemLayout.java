/*
 * A list row that inflates a name label, a status label and an arrow icon, then styles them from
 * XML attributes in the constructor. Callers can later set the status text and choose its
 * background. The status label always starts hidden, whatever its XML text, so setStatusStr is the
 * only way to show it; setStatusBg changes only the background, never visibility.
 */
package com.calririo.smartclient.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calririo.smartclient.R;

public class UserItemLayout extends ConstraintLayout {

    private static final String TAG = UserItemLayout.class.getSimpleName();

    private TextView tv_name, tv_status;
    private ImageView iv_arrow;

    private String str_item_name, str_item_status;
    private int item_name_size = 14, item_name_color;
    private int item_status_size = 14, item_status_color;
    private boolean item_arrow_show = true;

    public UserItemLayout(Context context) {
        this(context, null);
    }

    public UserItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the root attaches the layout's children directly to this view, so
        // the later findViewById calls find them here.
        View view = inflate(context, R.layout.view_user_item, this);

        // Any attribute missing from XML falls back to the default passed with its read; the array
        // is recycled only after the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserItemLayout, defStyleAttr, 0);
        str_item_name = a.getString(R.styleable.UserItemLayout_str_item_name);
        // The XML size comes in pixels; the default of 14 is in sp.
        item_name_size = a.getDimensionPixelSize(R.styleable.UserItemLayout_item_name_size,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, item_name_size, getResources().getDisplayMetrics()));
        item_name_color = a.getColor(R.styleable.UserItemLayout_item_name_color, getResources().getColor(R.color.color_666));

        str_item_status = a.getString(R.styleable.UserItemLayout_str_item_status);
        // Same conversion as the name size: with a scaled density of 2, the 14sp default becomes
        // 28 pixels.
        item_status_size = a.getDimensionPixelSize(R.styleable.UserItemLayout_item_status_size,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, item_status_size, getResources().getDisplayMetrics()));
        item_status_color = a.getColor(R.styleable.UserItemLayout_item_status_color, getResources().getColor(R.color.color_999));

        item_arrow_show = a.getBoolean(R.styleable.UserItemLayout_item_arrow_show, true);

        a.recycle();

        tv_name = view.findViewById(R.id.tv_name);
        tv_status = view.findViewById(R.id.tv_status);
        iv_arrow = view.findViewById(R.id.iv_arrow);

        tv_name.setText(str_item_name);
        tv_name.setTextColor(item_name_color);
        // Both sizes are already in pixels, so PX units keep the text from being scaled a second
        // time.
        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, item_name_size);

        tv_status.setText(str_item_status);
        tv_status.setTextColor(item_status_color);
        tv_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, item_status_size);
        // Hidden even when XML supplies status text; only setStatusStr with non-empty text makes
        // the label visible.
        tv_status.setVisibility(GONE);

        iv_arrow.setVisibility(item_arrow_show ? VISIBLE : GONE);
    }

    /**
     * Null or empty text hides the label but leaves its previous text in place.
     */
    public void setStatusStr(String statusStr) {
        if (!TextUtils.isEmpty(statusStr)) {
            tv_status.setVisibility(View.VISIBLE);
            tv_status.setText(statusStr);
        } else {
            tv_status.setVisibility(View.GONE);
        }
    }

    // Statuses 0 and 3 leave the current background unchanged
    public void setStatusBg(int status) {
        switch (status) {
            case 0:
                break;
            case 1:
                tv_status.setBackgroundResource(R.drawable.bg_corner_rectangle_purple);
                break;
            case 2:
                tv_status.setBackgroundResource(R.drawable.bg_corner_rectangle_green);
                break;
            case 3:
                break;
            case 5:
                tv_status.setBackgroundResource(R.drawable.bg_corner_rectangle_brown);
                break;
            // Any other value, such as 4 or -1, removes the background entirely.
            default:
                tv_status.setBackground(null);
                break;
        }
    }
}
