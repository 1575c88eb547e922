// Stand-in for MPAndroidChart's LineChart: keeps its LineData and draws each data set as a plain polyline over simple axes; a touch highlights the nearest point and shows the marker there.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * setData and notifyDataSetChanged work out the value ranges once. xToPx and yToPx map values into
 * the content rectangle, which layoutContent works out on each draw from padding and label sizes.
 * onDraw draws the axes and grid, then each data set up to the share phaseX allows, then the
 * highlight. A touch picks the nearest entry, stores it as a Highlight, refreshes the marker and
 * tells the selection listener.
 */
public class LineChart extends View {
    private static final int GRID_COLOR = Color.rgb(160, 160, 160);

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private boolean drawGridBackground;
    private boolean drawBorders;
    private int borderColor = Color.BLACK;
    private boolean touchEnabled = true;
    private boolean highlightPerDrag = true;
    private MarkerView marker;
    private OnChartValueSelectedListener selectionListener;
    private Highlight highlight;
    /** Share of each line drawn, from the left; animateX runs it from 0 to 1. */
    private float phaseX = 1f;
    private float xMin, xMax, yMin, yMax;
    private final RectF content = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getData() {
        return data;
    }

    public LineData getLineData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        notifyDataSetChanged();
    }

    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    /** Works out the value ranges again from the data sets. */
    public void notifyDataSetChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        // Only the left axis's custom minimum is applied here. A single point, or equal values,
        // gets a range of 1 so xToPx and yToPx never divide by zero: one entry at (3, 5) spans x 3
        // to 4 and y 5 to 6.
        if (axisLeft.isAxisMinCustom()) {
            yMin = axisLeft.getAxisMinimum();
        }
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /**
     * Returned for configuration only: onDraw never reads the right axis, unlike MPAndroidChart,
     * which draws it when enabled.
     */
    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Neither the description nor the legend is ever drawn in this stub, whereas MPAndroidChart
     * draws both by default.
     */
    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    // The stand-in always shows all of its data: it neither pans nor zooms, so these have nothing to do.
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void zoom(float scaleX, float scaleY, float x, float y) {
    }

    public void moveViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
    }

    /** Draws the lines in from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE && highlightPerDrag)) {
            highlightNearest(event.getX(), event.getY());
        }
        return true;
    }

    /** Picks the point closest in x to the touch (then closest in y), over all highlightable sets. */
    private void highlightNearest(float x, float y) {
        Entry best = null;
        int bestSet = -1;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        for (int s = 0; data != null && s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; set.isHighlightEnabled() && i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(xToPx(e.getX()) - x), dy = Math.abs(yToPx(e.getY()) - y);
                // Ties in x go to the smaller y distance; a later point that ties in both keeps
                // the earlier one.
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    best = e;
                    bestSet = s;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        if (best == null) {
            highlight = null;
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            highlight = new Highlight(best.getX(), best.getY(), bestSet);
            if (marker != null) {
                marker.refreshContent(best, highlight);
            }
            if (selectionListener != null) {
                selectionListener.onValueSelected(best, highlight);
            }
        }
        invalidate();
    }

    private float xToPx(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float yToPx(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Evenly spaced label values from min to max, never closer than the axis granularity. */
    private static float[] labelValues(AxisBase axis, float min, float max) {
        int count = axis.getLabelCount();
        // Example: 0 to 10 with 6 labels steps by 2; with granularity 5 the step becomes 5 and the
        // count floor(10 / 5) + 1 = 3, giving 0, 5 and 10.
        float step = (max - min) / (count - 1);
        if (axis.isGranularityEnabled() && step < axis.getGranularity()) {
            step = axis.getGranularity();
            count = (int) Math.floor((max - min) / step) + 1;
        }
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = min + i * step;
        }
        return values;
    }

    private static String format(float value) {
        // Whole values print without decimals and others with one decimal in the default locale,
        // so 3f gives "3".
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setPathEffect(null);
        if (data == null || data.getEntryCount() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(noDataTextColor);
            paint.setTextSize(dp(12f));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        layoutContent();
        drawAxes(canvas);
        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
        drawHighlight(canvas);
    }

    private void layoutContent() {
        content.set(getPaddingLeft() + dp(8f), getPaddingTop() + dp(8f),
                getWidth() - getPaddingRight() - dp(8f), getHeight() - getPaddingBottom() - dp(8f));
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            paint.setTextSize(dp(axisLeft.getTextSize()));
            float widest = 0f;
            for (float value : labelValues(axisLeft, yMin, yMax)) {
                widest = Math.max(widest, paint.measureText(axisLeft.labelFor(value)));
            }
            content.left += widest + dp(4f);
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            paint.setTextSize(dp(xAxis.getTextSize()));
            float height = paint.getFontSpacing() + dp(4f);
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                content.bottom -= height;
            } else {
                content.top += height;
            }
        }
    }

    private void drawAxes(Canvas canvas) {
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        paint.setStrokeWidth(dp(1f));
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (axisLeft.isEnabled()) {
            paint.setTextSize(dp(axisLeft.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            for (float value : labelValues(axisLeft, yMin, yMax)) {
                float y = yToPx(value);
                if (axisLeft.isDrawGridLinesEnabled()) {
                    drawGridLine(canvas, axisLeft, content.left, y, content.right, y);
                }
                if (axisLeft.isDrawLabelsEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(axisLeft.getTextColor());
                    canvas.drawText(axisLeft.labelFor(value), content.left - dp(4f), y + paint.getTextSize() / 3f, paint);
                }
            }
            if (axisLeft.isDrawAxisLineEnabled()) {
                paint.setColor(GRID_COLOR);
                canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
            }
        }
        if (xAxis.isEnabled()) {
            paint.setTextSize(dp(xAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            Rect bounds = new Rect();
            for (float value : labelValues(xAxis, xMin, xMax)) {
                float x = xToPx(value);
                if (xAxis.isDrawGridLinesEnabled()) {
                    drawGridLine(canvas, xAxis, x, content.top, x, content.bottom);
                }
                if (xAxis.isDrawLabelsEnabled()) {
                    String label = xAxis.labelFor(value);
                    paint.getTextBounds(label, 0, label.length(), bounds);
                    if (xAxis.isAvoidFirstLastClippingEnabled()) {
                        x = Math.max(content.left + bounds.width() / 2f, Math.min(content.right - bounds.width() / 2f, x));
                    }
                    float y = bottom ? content.bottom + dp(2f) + paint.getTextSize() : content.top - dp(4f);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(xAxis.getTextColor());
                    canvas.save();
                    canvas.rotate(xAxis.getLabelRotationAngle(), x, y);
                    canvas.drawText(label, x, y, paint);
                    canvas.restore();
                }
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                paint.setColor(GRID_COLOR);
                float y = bottom ? content.bottom : content.top;
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            canvas.drawRect(content, paint);
        }
    }

    private void drawGridLine(Canvas canvas, AxisBase axis, float x1, float y1, float x2, float y2) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(GRID_COLOR);
        paint.setPathEffect(axis.getGridDashPathEffect());
        path.reset();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        canvas.drawPath(path, paint);
        paint.setPathEffect(null);
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        if (set.getEntryCount() == 0) {
            return;
        }
        // Example: 11 entries at phaseX 0.5 draw floor(10 * 0.5) + 1 = 6 points; the first point
        // always shows.
        int shown = (int) Math.floor((set.getEntryCount() - 1) * phaseX) + 1;
        path.reset();
        for (int i = 0; i < shown; i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) {
                path.moveTo(xToPx(e.getX()), yToPx(e.getY()));
            } else {
                path.lineTo(xToPx(e.getX()), yToPx(e.getY()));
            }
        }
        if (set.isDrawFilledEnabled() && set.getFillDrawable() != null) {
            // The line closed down to the bottom edge serves as a clip, so the drawable shows only
            // under the line.
            Path fill = new Path(path);
            fill.lineTo(xToPx(set.getEntryForIndex(shown - 1).getX()), content.bottom);
            fill.lineTo(xToPx(set.getEntryForIndex(0).getX()), content.bottom);
            fill.close();
            canvas.save();
            canvas.clipPath(fill);
            set.getFillDrawable().setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
            set.getFillDrawable().draw(canvas);
            canvas.restore();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(set.getValueTextSize()));
        for (int i = 0; i < shown; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = xToPx(e.getX()), y = yToPx(e.getY());
            if (set.isDrawCirclesEnabled()) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(4f), paint);
            }
            if (set.isDrawValuesEnabled()) {
                paint.setColor(set.getValueTextColor());
                canvas.drawText(format(e.getY()), x, y - dp(6f), paint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        ILineDataSet set = highlight == null ? null : data.getDataSetByIndex(highlight.getDataSetIndex());
        if (set == null || !set.isHighlightEnabled()) {
            return;
        }
        float x = xToPx(highlight.getX()), y = yToPx(highlight.getY());
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getHighLightColor());
        paint.setStrokeWidth(dp(set.getHighlightLineWidth()));
        paint.setPathEffect(set.getDashPathEffectHighlight());
        path.reset();
        if (set.isVerticalHighlightIndicatorEnabled()) {
            path.moveTo(x, content.top);
            path.lineTo(x, content.bottom);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            path.moveTo(content.left, y);
            path.lineTo(content.right, y);
        }
        canvas.drawPath(path, paint);
        paint.setPathEffect(null);
        if (marker != null) {
            marker.draw(canvas, x, y);
        }
    }
}
