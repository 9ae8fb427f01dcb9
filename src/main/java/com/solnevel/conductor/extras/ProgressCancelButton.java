/*
 * A progress bar that acts as a hold-to-confirm button with centered text. Pressing starts a
 * one-second countdown that fills the bar, and holding until it ends fires the listener's
 * onFinish. The touch listener starts and cancels the timer and resets the bar, while the click
 * listener fires onClick only for a short tap. The timer's ticks write lastProgress and each press
 * resets it, which is how the click listener tells a tap from a hold.
 */
package com.solnevel.conductor.extras;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import com.solnevel.wigets.R;

public class ProgressCancelButton extends ProgressBar {
    private String text;
    private Paint textPaint;
    private ProgressCancelListener progressCancelListener;
    /**
     * Last progress value set by a timer tick, in 0..100; reset to 0 on each ACTION_DOWN.
     */
    private int lastProgress = 0;

    public interface ProgressCancelListener {
        void onFinish();

        void onClick();
    }

    public void setProgressCancelListener(ProgressCancelListener progressCancelListener) {
        this.progressCancelListener = progressCancelListener;
    }

    public ProgressCancelButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ProgressCancelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressCancelButton(Context context) {
        super(context);
        init();
    }


    public void init() {
        // The paint must exist before setTextSize and setTextColor run, because both skip a null
        // paint and their values would be lost.
        this.textPaint = new Paint();
        setText("ACEPTAR");
        setTextSize(50);
        setMax(100);
        setTextColor(getContext().getResources().getColor(R.color.blanco));
        setOnClickListener(v -> {
            if (progressCancelListener != null) {
                // A tap released before progress reaches 20 (about the first 200 ms) counts as a
                // click. A longer press that is let go early fires nothing.
                if (lastProgress < 20) {
                    progressCancelListener.onClick();
                }
            }
        });

        setOnTouchListener((view, motionEvent) -> {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastProgress = 0;
                    countDownTimer.start();
                    break;
                case MotionEvent.ACTION_UP:
                    countDownTimer.cancel();
                    setProgress(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    countDownTimer.cancel();
                    setProgress(0);
                    break;
            }
            // Returning false lets the view's own touch handling run as well, so the click
            // listener still receives the tap.
            return false;
        });
    }


    /**
     * Runs for 1000 ms and ticks every 30 ms. As a field initializer it is set after super() and
     * before init(), and the listeners only reach it on a touch event.
     */
    CountDownTimer countDownTimer = new CountDownTimer(1000, 30) {
        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished / 10 maps the remaining time onto 0..100; e.g. 700 ms left gives
            // 70, so progress 30. With 1000 ms left the value 100 gives progress 0.
            int counter = (int) (millisUntilFinished / 10);
            ProgressCancelButton.this.setProgress(100 - counter);
            lastProgress = 100 - counter;
        }

        @Override
        public void onFinish() {
            // lastProgress keeps its last tick value, so the click that follows releasing a
            // completed hold does not call onClick.
            ProgressCancelButton.this.setProgress(0);
            if (progressCancelListener != null) {
                progressCancelListener.onFinish();
            }
        }
    };

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Subtracting the text bounds' center from the view center centers the text on both axes;
        // e.g. width 300 and bounds centerX 60 give x = 90.
        int x = getWidth() / 2 - bounds.centerX();
        int y = getHeight() / 2 - bounds.centerY();
        canvas.drawText(text, x, y, textPaint);
    }

    public synchronized void setText(String text) {
        this.text = text;
        drawableStateChanged();
    }


    public synchronized void setTextSize(int dp) {
        if (textPaint != null) {
            textPaint.setTextSize(dp);
        }
    }


    public void setTextColor(int color) {
        if (textPaint != null) {
            textPaint.setColor(color);
        }
        drawableStateChanged();
    }
}
