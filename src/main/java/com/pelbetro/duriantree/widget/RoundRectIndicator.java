/*
 * Draws a banner page indicator as a row of rounded rectangles, one per page, with the current
 * page in the selected color and width. onMeasure sizes the view to exactly that row. Both methods
 * return early for one page or fewer, leaving the base class's result.
 */
package com.pelbetro.duriantree.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.youth.banner.indicator.BaseIndicator;

public class RoundRectIndicator extends BaseIndicator {

    RectF rect = new RectF();

    public RoundRectIndicator(Context context) {
        this(context,null);
    }

    public RoundRectIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = config.getIndicatorSize();

        if (count <= 1) {
            return;
        }
        float left = 0;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(config.getCurrentPosition() == i ?
                    config.getSelectedColor() :
                    config.getNormalColor());

            int width = config.getCurrentPosition() == i ? config.getSelectedWidth() :
                    config.getNormalWidth();
            // Each rectangle starts after the previous one plus the spacing: widths 20, 40, 20
            // with space 10 start at 0, 30 and 80.
            rect.set(left, 0f, left + width, config.getHeight());
            left += width + config.getIndicatorSpace();
            // setColor also sets alpha, so this must follow it to make every rectangle
            // translucent.
            mPaint.setAlpha(130);
            canvas.drawRoundRect(rect, config.getRadius(), config.getRadius(), mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }
        // Three pages with space 10, normal width 20 and selected width 40 give 2*10 + 2*20 + 40 =
        // 100.
        int width = (count - 1) * config.getIndicatorSpace() +
                (count - 1) * config.getNormalWidth() + config.getSelectedWidth();

        setMeasuredDimension(width, config.getHeight());
    }
}
