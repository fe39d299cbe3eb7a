/*
 * A verification-code row that inflates an input field and a request button into this layout. The
 * button's touch listener consumes every touch while the button is not clickable, so turning
 * clickability off also blocks its pressed state and clicks.
 */
package com.calririo.smartclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.calririo.smartclient.R;

public class ValidCodeLayout extends RelativeLayout {

    private static final String TAG = ValidCodeLayout.class.getSimpleName();

    private EditText mEtValid;
    private Button mBtnGetValid;

    public ValidCodeLayout(Context context) {
        this(context, null);
    }

    public ValidCodeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValidCodeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = inflate(context, R.layout.view_validcode, this);
        mEtValid = view.findViewById(R.id.et_valid);
        mBtnGetValid = view.findViewById(R.id.btn_get_valid);
        mBtnGetValid.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return !view.isClickable();
            }
        });
    }

}
