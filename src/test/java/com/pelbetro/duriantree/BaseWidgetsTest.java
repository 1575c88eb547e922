/*
 * Builds the custom widgets directly on the application context or in an activity, and checks
 * their behaviour by clicking, measuring and sending touch events. PlusMinusEditText is checked
 * for stepping and its lower bound, FlowLayout for line wrapping and tap reporting, and
 * StickyScrollView for routing a tap at the top to the pinned header. Measure specs come from the
 * two helpers below.
 */
package com.pelbetro.duriantree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.pelbetro.duriantree.widget.FlowLayout;
import com.pelbetro.duriantree.widget.PlusMinusEditText;
import com.pelbetro.duriantree.widget.StickyScrollView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseWidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * An EXACTLY spec, which forces the layout to the given width.
     */
    private static int exactly(int size) { return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY); }

    /**
     * An UNSPECIFIED spec, which lets the widget take whatever size its content needs.
     */
    private static final int ANY = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    @Test
    public void plusMinusStepsByTheRangeAndStopsAtTheFloor() {
        PlusMinusEditText stepper = new PlusMinusEditText(context);
        List<String> reported = new ArrayList<>();
        stepper.setOnValueChangedListener(reported::add);
        // The starting value 3000 also acts as the floor that minus will not go below.
        stepper.setCurrentValue("3000");
        stepper.setIncreaseRange("1000");
        // 3000 plus the 1000 step gives 4000, displayed with grouping as "4,000.00".
        stepper.findViewById(R.id.mPlus).performClick();
        assertEquals("4,000.00", stepper.getEditText().getText().toString());
        // The first minus returns to 3000; the second would reach 2000, which is under the floor,
        // so it is refused.
        stepper.findViewById(R.id.mMinus).performClick();
        stepper.findViewById(R.id.mMinus).performClick();
        // 2000 would be below the floor 3000, so the value stays
        assertEquals("3000.00", stepper.getCurrentValue());
        assertEquals("3,000.00", stepper.getEditText().getText().toString());
        // The listener gets the ungrouped value on every press, including the refused one, which
        // repeats "3000.00".
        assertEquals(Arrays.asList("4000.00", "3000.00", "3000.00"), reported);
        // a lone "." is no amount: minus leaves it, plus steps up from zero
        stepper.getEditText().setText(".");
        // With "." in the field, minus changes nothing.
        stepper.findViewById(R.id.mMinus).performClick();
        assertEquals(".", stepper.getEditText().getText().toString());
        // Plus treats "." as zero: 0 plus 1000 gives "1,000.00".
        stepper.findViewById(R.id.mPlus).performClick();
        assertEquals("1,000.00", stepper.getEditText().getText().toString());
    }

    @Test
    public void flowLayoutWrapsItemsAndReportsTheTappedOne() {
        FlowLayout flow = new FlowLayout(context);
        String[] tapped = new String[1];
        // setItems creates one child per string, in list order, and passes the tapped string to
        // the callback.
        flow.setItems(Arrays.asList("住宅", "商业用房", "土地"), item -> { tapped[0] = item; return Unit.INSTANCE; });
        assertEquals(3, flow.getChildCount());
        flow.measure(ANY, ANY);
        // The spacing between items is 8dp, converted to pixels with the display density.
        int gap = (int) (8 * context.getResources().getDisplayMetrics().density);
        // The width fits the first two items and their gap with one pixel to spare, so the third
        // item has to wrap.
        int width = flow.getChildAt(0).getMeasuredWidth() + gap + flow.getChildAt(1).getMeasuredWidth() + 1;
        // A first unconstrained measure supplies the children's natural widths; this second
        // measure applies the narrow width.
        flow.measure(exactly(width), ANY);
        flow.layout(0, 0, width, flow.getMeasuredHeight());
        assertEquals(flow.getChildAt(0).getTop(), flow.getChildAt(1).getTop());
        // The wrapped item starts on a new line below the first row, flush with the left edge.
        assertTrue(flow.getChildAt(2).getTop() >= flow.getChildAt(0).getBottom());
        assertEquals(0, flow.getChildAt(2).getLeft());
        flow.getChildAt(1).performClick();
        assertEquals("商业用房", tapped[0]);
        assertEquals("商业用房", ((TextView) flow.getChildAt(1)).getText().toString());
    }

    @Test
    public void stickyHeaderTakesTouchesAtTheTopOnceScrolledPast() {
        StickyScrollView scroll = new StickyScrollView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        int[] clicks = new int[1];
        View header = new View(context);
        // The "sticky" tag marks the header view that the scroll view pins.
        header.setTag("sticky");
        header.setOnClickListener(v -> clicks[0]++);
        column.addView(new View(context), new ViewGroup.LayoutParams(400, 500));
        column.addView(header, new ViewGroup.LayoutParams(400, 100));
        // The header sits at y 500–600 inside the column, between a 500 px spacer and a 2000 px
        // one.
        column.addView(new View(context), new ViewGroup.LayoutParams(400, 2000));
        scroll.addView(column);
        // attached to a window, so a click posted on touch-up runs
        Robolectric.setupActivity(Activity.class).setContentView(scroll);
        shadowOf(Looper.getMainLooper()).idle();

        // Unscrolled, y 50 lands on the top spacer, so the header gets no click.
        tap(scroll, 50f);
        assertEquals(0, clicks[0]);
        // At scroll 600 the header's own place is above the viewport, so it is pinned at the top,
        // and y 50 falls within its 100 px band.
        scroll.scrollTo(0, 600);
        tap(scroll, 50f);
        assertEquals(1, clicks[0]);
    }

    /**
     * Sends a down and an up at the same point 50 ms apart, then idles so the click posted on
     * touch-up runs.
     */
    private static void tap(View view, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
