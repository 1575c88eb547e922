/*
 * Translates a bit-flag location value, optionally overridden by an "extra_location" map entry,
 * into parent-alignment and centering rules on RelativeLayout params.
 */
package app.ui;

import android.widget.RelativeLayout;

import java.util.Map;

public class LayoutRules {
    /**
     * Each flag is a distinct bit, so flags can be ORed together; for example, ALIGN_LEFT |
     * ALIGN_BOTTOM = 9 places a view in the bottom-left corner.
     */
    public static final int ALIGN_LEFT          = 1;
    public static final int ALIGN_TOP           = 1 << 1;
    public static final int ALIGN_RIGHT         = 1 << 2;
    public static final int ALIGN_BOTTOM        = 1 << 3;
    public static final int CENTER_HORIZONTAL   = 1 << 4;
    public static final int CENTER_VERTICAL     = 1 << 5;
    public static final int CENTER_IN_PARENT    = 1 << 6;

    public static void applyLocation(RelativeLayout.LayoutParams params, Map<String, Object> extras, int location) {
        if (extras != null && extras.containsKey("extra_location")) {
            // The map value must be an Integer; a null value throws on unboxing, and another type
            // throws on the cast.
            location = (Integer) extras.get("extra_location");
        }
        // Each set bit adds its rule independently, so conflicting flags such as ALIGN_LEFT and
        // ALIGN_RIGHT both apply, and location 0 adds no rules.
        if ((location & ALIGN_BOTTOM) == ALIGN_BOTTOM) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        if ((location & ALIGN_LEFT) == ALIGN_LEFT) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        if ((location & ALIGN_TOP) == ALIGN_TOP) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        if ((location & ALIGN_RIGHT) == ALIGN_RIGHT) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        if ((location & CENTER_HORIZONTAL) == CENTER_HORIZONTAL) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        if ((location & CENTER_VERTICAL) == CENTER_VERTICAL) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        if ((location & CENTER_IN_PARENT) == CENTER_IN_PARENT) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }
}
