package com.google.android.material.snackbar;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for material's Snackbar (no Google Maven here): show() puts a one-line dark bar with
 * the text at the bottom of the screen's content frame (found up from the given view) and takes
 * it away when its time is up; a newer snackbar replaces the one showing.
 */
public final class Snackbar {
    public static final int LENGTH_LONG = 0;
    private static final int LONG_MS = 2750;

    private static Snackbar showing;

    private final FrameLayout parent;
    private final TextView bar;
    private final int duration;

    private Snackbar(FrameLayout parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        bar = new TextView(parent.getContext());
        bar.setText(text);
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(0xFF323232);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                parent.getResources().getDisplayMetrics()));
        bar.setPadding(padding, padding, padding, padding);
    }

    /** Throws IllegalArgumentException when no frame holds the view. */
    public static Snackbar make(View view, CharSequence text, int duration) {
        FrameLayout frame = null;
        View v = view;
        while (v != null) {
            // Keeps the nearest FrameLayout below the content frame as a fallback, as material
            // does, but never stops at a CoordinatorLayout, which material prefers.
            if (v instanceof FrameLayout) {
                frame = (FrameLayout) v;
                if (v.getId() == android.R.id.content) {
                    break;
                }
            }
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        if (frame == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        return new Snackbar(frame, text, duration);
    }

    public void show() {
        if (showing != null) {
            showing.dismiss();
        }
        showing = this;
        // The bar appears at once, with no slide-in animation like material's.
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar.postDelayed(this::dismiss, duration == LENGTH_LONG ? LONG_MS : duration);
    }

    private void dismiss() {
        parent.removeView(bar);
        if (showing == this) {
            showing = null;
        }
    }
}
