/*
 * Applies a text color or an absolute text size span over the whole of a SpannableStringBuilder,
 * letting an "extra_color" or "extra_size_px" map entry replace the default.
 */
package app.ui;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.Map;

public class SpanStyles {
    public static void applyColor(SpannableStringBuilder builder, Map<String, Object> extras, String defaultColor) {
        if (extras != null && extras.containsKey("extra_color")) {
            defaultColor = (String) extras.get("extra_color");
        }
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse; the span
        // covers index 0 to the builder's current length.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(defaultColor)), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public static void applySize(SpannableStringBuilder builder, Map<String, Object> extras, int defaultSizePx) {
        if (extras != null && extras.containsKey("extra_size_px")) {
            defaultSizePx = (Integer)extras.get("extra_size_px");
        }
        // With a single argument, AbsoluteSizeSpan treats the size as pixels.
        builder.setSpan(new AbsoluteSizeSpan(defaultSizePx), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }
}
