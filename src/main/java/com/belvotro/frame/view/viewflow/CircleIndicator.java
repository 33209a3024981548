/*
 * Draws count circles, right-aligned and vertically centred, filling the one at index current;
 * each setter stores its value and triggers a redraw.
 */
package com.belvotro.frame.view.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewFlow, the current view's one filled white.
 */
public class CircleIndicator extends View {

	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private int count;
	private int current;

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Radius of 3dp; on an xhdpi screen with density 2 that is 6px.
		radius = 3 * context.getResources().getDisplayMetrics().density;
		activePaint.setColor(Color.WHITE);
		inactivePaint.setColor(Color.GRAY);
	}

	public void setCount(int count) {
		this.count = count;
		invalidate();
	}

	public void setCurrent(int current) {
		this.current = current;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float gap = radius * 4;
		// Dots sit four radii apart, centre to centre, and the last centre lies one radius inside
		// the right padding. Example: width 200, no padding, radius 6, count 3 gives gap 24, x =
		// 200-6-48 = 146, and dots at 146, 170 and 194. A count of 0 draws nothing.
		float x = getWidth() - getPaddingRight() - radius - gap * (count - 1);
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + gap * i, y, radius, i == current ? activePaint : inactivePaint);
		}
	}
}
