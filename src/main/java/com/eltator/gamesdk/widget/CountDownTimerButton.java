/*
 * A button that disables itself for a 60-second countdown, showing the whole seconds left, and
 * then restores its text.
 */
package com.eltator.gamesdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：startTimer 后倒数 60 秒，期间不能再点
 */
public class CountDownTimerButton extends Button {
    private static final long COUNT_DOWN_MILLIS = 60000;
    private CharSequence normalText;

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        // The text is saved at each start so that onFinish can restore it.
        normalText = getText();
        setEnabled(false);
        new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59400 ms left shows (59400+999)/1000 = 60, so the
                // label starts at 60s and never shows 0s.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setText(normalText);
                setEnabled(true);
            }
        }.start();
    }
}
