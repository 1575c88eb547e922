package com.paradoxie.autoscrolltextview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VerticalTextviewTest {
    @Test
    public void cyclesItsTextsAndReportsTheClickedOne() {
        VerticalTextview ticker = new VerticalTextview(RuntimeEnvironment.getApplication());
        ticker.setTextStillTime(4000);
        ticker.setAnimTime(800);
        ticker.setTextList(new ArrayList<>(Arrays.asList("first", "second")));
        int[] clicked = {-1};
        ticker.setOnItemClickListener(position -> clicked[0] = position);
        ticker.startAutoScroll();
        assertEquals("first", ((TextView) ticker.getCurrentView()).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("second", ((TextView) ticker.getCurrentView()).getText().toString());
        ticker.getCurrentView().performClick();
        assertEquals(1, clicked[0]);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("first", ((TextView) ticker.getCurrentView()).getText().toString());

        ticker.stopAutoScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000));
        assertEquals("first", ((TextView) ticker.getCurrentView()).getText().toString());
    }
}
