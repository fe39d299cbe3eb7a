package com.calririo.smartclient.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on a button: while counting the button is not clickable and shows the seconds
 * left; at the end it gets its text back and is clickable again.
 */
public class CountDownTimerUtil extends CountDownTimer {

    private Button mButton;
    private CharSequence mText;

    /**
     * @param button            the button to lock; its current text is shown again at the end
     * @param millisInFuture    how long the countdown runs
     * @param countDownInterval how often the seconds left are shown
     */
    public CountDownTimerUtil(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mButton = button;
        this.mText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setClickable(false);
        mButton.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mButton.setText(mText);
        mButton.setClickable(true);
    }

    /** Stops the countdown early and gives the button back, as its end would. */
    public void stop() {
        cancel();
        onFinish();
    }
}
