/*
 * Draws a count badge: a filled red circle in the top-right corner of the drawable's bounds, with
 * bold white text centred in it. setCount and setLetter store the text, decide whether anything is
 * drawn and call invalidateSelf so that draw runs again. draw works out the circle and text size
 * from the current bounds on every call.
 */
package com.solnevel.conductor.boletines;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class BadgeDrawable extends Drawable {
	private float mTextSize;
	private Paint mBadgePaint;
	private Paint mTextPaint;
	private Rect mTxtRect = new Rect();

	private String mCount = "";
	private boolean mWillDraw;

	public BadgeDrawable() {
		mTextSize = 16;
		mWillDraw = false;

		mBadgePaint = new Paint();
		mBadgePaint.setColor(Color.RED);
		mBadgePaint.setAntiAlias(true);
		mBadgePaint.setStyle(Paint.Style.FILL);

		mTextPaint = new Paint();
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void draw(Canvas canvas) {
		if (!mWillDraw) {
			return;
		}

		Rect bounds = getBounds();
		float width = bounds.right - bounds.left;
		float height = bounds.bottom - bounds.top;

		// Position the badge in the top-right corner
		float radius = ((Math.min(width, height) / 2) - 1) / 2;
		// For 48x48 bounds, radius = ((48 / 2) - 1) / 2 = 11.5, cx = 48 - 11.5 - 2 = 34.5 and cy =
		// 11.5 + 2 = 13.5, so the circle sits 2px in from the top and right edges.
		float padding = 2;
		float cx = width - radius - padding;
		float cy = radius + padding;
		// Draw badge circle
		mTextPaint.setTextSize(radius);

		canvas.drawCircle(cx, cy, radius, mBadgePaint);
		mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTxtRect);

		// drawText takes a baseline, so moving it down by half the measured text height centres
		// the glyphs vertically on the circle's centre.
		cy += (mTxtRect.bottom - mTxtRect.top) / 2.0f;

		// Draw badge count text inside the circle
		canvas.drawText(mCount, cx, cy, mTextPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		// do nothing
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// do nothing
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	/**
	 * A count of zero or below hides the badge, but its text is still stored.
	 */
	public void setCount(int countCurrentOrder) {
		mCount = Integer.toString(countCurrentOrder);

		// Only draw a badge if there are boletines present
		mWillDraw = (countCurrentOrder > 0);
		invalidateSelf();
	}

	/**
	 * An empty string hides the badge; a null argument throws on length().
	 */
	public void setLetter(String mensaje) {
		 mCount = mensaje;
		// Only draw a badge if there are boletines present
		 mWillDraw = (mensaje.length() > 0);
		invalidateSelf();
	}
}
