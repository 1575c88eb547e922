// Stand-in for MagicIndicator's IPagerIndicator: the mark under the selected tab, given the titles' bounds and the pager's scroll position.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * The bounds of every title, in the indicator's coordinates, after each layout.
     */
    void onPositionDataProvide(List<Rect> titleBounds);
}
