// Stand-in for MPAndroidChart's AxisBase: an axis's labels (count, formatter, granularity), grid lines, axis line and minimum.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase extends ComponentBase {
    protected int labelCount = 6;
    protected boolean drawLabels = true;
    protected boolean drawAxisLine = true;
    protected boolean drawGridLines = true;
    protected DashPathEffect gridDash;
    protected float granularity = 1f;
    protected boolean granularityEnabled;
    protected boolean customMinimum;
    protected float axisMinimum;
    protected ValueFormatter valueFormatter;

    public int getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(int count) {
        labelCount = Math.max(2, count);
    }

    /**
     * With force the labels always sit evenly from the first value to the last; the stand-in
     * places them so either way.
     */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    /** Dash and gap lengths in px. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** With granularity on, labels are never closer than this many units. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public void setAxisMinimum(float min) {
        customMinimum = true;
        axisMinimum = min;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDash;
    }

    public float getGranularity() {
        return granularity;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public boolean isAxisMinCustom() {
        return customMinimum;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /** The label of one value: the formatter's, else the value without decimals. */
    public String labelFor(float value) {
        return valueFormatter != null ? valueFormatter.getAxisLabel(value, this) : String.valueOf(Math.round(value));
    }
}
