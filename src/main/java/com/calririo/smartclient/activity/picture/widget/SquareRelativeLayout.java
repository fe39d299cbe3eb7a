package com.calririo.smartclient.activity.picture.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 正方形的relativelayout
 */
public class SquareRelativeLayout extends RelativeLayout {

    /**
     * <p>Instantiates a new Square relative layout.</p>
     *
     * @param context the context
     */
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    /**
     * <p>Instantiates a new Square relative layout.</p>
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * <p>Instantiates a new Square relative layout.</p>
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * <p>Instantiates a new Square relative layout.</p>
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     * @param defStyleRes  the def style res
     */
    @TargetApi(21)
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument RelativeLayout constructor only exists from API 21. Do not call it on
        // older devices.
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The width spec is passed for both dimensions, so height is measured under the same
     * constraints as width. With an exact width of 300 px the layout is 300 by 300.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
