package com.ralretor.tvsepayparking.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * A TextView that counts down and shows the time left as mm:ss. The listener hears when the
 * countdown ends: normalStop is true when it ran out, false when destroyTimer() cut it short.
 */
public class CountDownTextView extends AppCompatTextView {

    public interface OnTickStopListener {
        void onTickStop(int itag, Object otag, boolean normalStop);
    }

    private CountDownTimer timer;
    private OnTickStopListener onTickStopListener;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTickStopListener(OnTickStopListener listener) {
        onTickStopListener = listener;
    }

    /** Starts counting down from ms milliseconds. */
    public void setTimer(long ms) {
        showTimeLeft(ms);
        timer = new CountDownTimer(ms, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTimeLeft(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timer = null;
                showTimeLeft(0);
                onTickStopListener.onTickStop(getId(), getTag(), true);
            }
        };
        timer.start();
    }

    /** Stops a running countdown; the listener hears normalStop = false. */
    public void destroyTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            onTickStopListener.onTickStop(getId(), getTag(), false);
        }
    }

    private void showTimeLeft(long ms) {
        long seconds = (ms + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }
}
