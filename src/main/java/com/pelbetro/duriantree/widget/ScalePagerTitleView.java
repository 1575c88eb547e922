/*
 * Pager title that, on top of the library's color fade, grows to full size and bold as its tab is
 * entered and shrinks back to minScale at normal weight as it is left.
 */
package com.pelbetro.duriantree.widget;

import android.content.Context;
import android.graphics.Typeface;

public class ScalePagerTitleView extends net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView {
    private float minScale = 0.85f;

    public ScalePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent,
                                     boolean leftToRight) { // 进入
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Linear from minScale at 0 to 1.0 at 1; with 0.85, an enterPercent of 0.5 gives 0.925.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) { // 退出
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // The mirror path, from 1.0 down to minScale; a leavePercent of 1 ends at 0.85.
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
        setTypeface(Typeface.DEFAULT);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

}
