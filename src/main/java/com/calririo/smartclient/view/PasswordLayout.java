/*
 * A compound password field. It inflates view_password into itself and keeps that layout's
 * et_password EditText, so getText and setHintText both read and change that one field.
 */
package com.calririo.smartclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calririo.smartclient.R;

/**
 * Password field: wraps the EditText et_password of view_password, which callers may also look up
 * themselves.
 */
public class PasswordLayout extends LinearLayout {

    private static final String TAG = PasswordLayout.class.getSimpleName();

    private EditText mEtPassword;

    public PasswordLayout(Context context) {
        this(context, null);
    }

    public PasswordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Because this view is passed as the root, the inflated children are attached under this
        // LinearLayout, and the returned view is this layout itself. That is why findViewById on
        // it reaches et_password.
        View view = inflate(context, R.layout.view_password, this);
        mEtPassword = view.findViewById(R.id.et_password);
    }

    /**
     * The password as typed.
     */
    public String getText() {
        // Converts the EditText's Editable to a plain String, so an empty field gives an empty
        // string.
        return mEtPassword.getText().toString();
    }

    public void setHintText(String hint) {
        mEtPassword.setHint(hint);
    }
}
