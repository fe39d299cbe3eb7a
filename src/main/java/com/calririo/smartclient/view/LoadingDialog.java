/*
 * Builds a modal progress dialog entirely in code. Both public constructors funnel into the
 * private one, which removes the title bar, applies one cancelable flag to both Back and outside
 * touches, and lays out an indeterminate spinner above a centred message.
 */
package com.calririo.smartclient.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal progress dialog: a spinning ProgressBar above a message, built in code.
 */
public class LoadingDialog extends Dialog {

    private static final String DEFAULT_MESSAGE = "加载中...";

    /**
     * Shows the default message; cancelable says whether Back or a touch outside closes it.
     */
    public LoadingDialog(Context context, boolean cancelable) {
        // The caller chooses whether Back or an outside touch can close the dialog; the message is
        // always the default one.
        this(context, DEFAULT_MESSAGE, cancelable);
    }

    /**
     * Shows message; only dismiss() closes it.
     */
    public LoadingDialog(Context context, String message) {
        // Always passes false, so a dialog with a custom message can only be closed by dismiss().
        this(context, message, false);
    }

    private LoadingDialog(Context context, String message, boolean cancelable) {
        super(context);
        // Must run before setContentView at the end of this constructor, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        // Both take the same flag, so Back and an outside touch never disagree about closing the
        // dialog.
        setCanceledOnTouchOutside(cancelable);

        // Converts 20 dp to whole pixels, rounding to nearest. At density 2.625 this is 52.5 + 0.5
        // = 53 px; at density 1.5 it is 30.5, truncated to 30 px.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);

        TextView tvMessage = new TextView(context);
        tvMessage.setText(message);
        tvMessage.setGravity(Gravity.CENTER);
        // Uses half the padding as the gap between the spinner and the text, for example 20 px at
        // density 2.
        tvMessage.setPadding(0, padding / 2, 0, 0);
        layout.addView(tvMessage);

        setContentView(layout);
    }
}
