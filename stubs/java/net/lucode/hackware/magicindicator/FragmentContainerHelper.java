// Stand-in for MagicIndicator's FragmentContainerHelper: selects a tab on the attached MagicIndicators when there is no ViewPager to follow.
package net.lucode.hackware.magicindicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private final List<MagicIndicator> magicIndicators = new ArrayList<>();

    public void attachMagicIndicator(MagicIndicator magicIndicator) {
        magicIndicators.add(magicIndicator);
    }

    public void handlePageSelected(int selectedIndex) {
        handlePageSelected(selectedIndex, true);
    }

    /**
     * The stand-in moves the indicator at once; smooth only decides whether the strip scrolls
     * smoothly to the tab.
     */
    public void handlePageSelected(int selectedIndex, boolean smooth) {
        for (MagicIndicator magicIndicator : magicIndicators) {
            if (magicIndicator.getNavigator() != null) {
                magicIndicator.getNavigator().setSmoothScroll(smooth);
            }
            magicIndicator.onPageSelected(selectedIndex);
            magicIndicator.onPageScrolled(selectedIndex, 0f, 0);
        }
    }
}
