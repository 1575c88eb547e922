// Stand-in for MPAndroidChart's ComponentBase: a chart part (axis, legend, description) that can be switched off and has a text colour and size.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class ComponentBase {
    protected boolean enabled = true;
    protected int textColor = Color.BLACK;
    /** In dp. */
    protected float textSize = 10f;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float size) {
        textSize = size;
    }
}
