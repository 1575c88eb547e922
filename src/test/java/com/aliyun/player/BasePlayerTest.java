/*
 * Drives a BasePlayer subclass through prepare, start, pause, seek and stop, and through a prepare
 * with no source, checking the state codes and callbacks it reports. DemoPlayer plugs a plain
 * NativePlayerBase into the base class, so the tests cover the base class's listener wiring. Every
 * asynchronous call is followed by idle(), and assertions are made only after the posted
 * main-looper work has run.
 */
package com.aliyun.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.aliyun.player.nativeclass.NativePlayerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BasePlayerTest {
    static class DemoPlayer extends BasePlayer {
        DemoPlayer(Context context) {
            // No source is passed at construction; the tests set one later with setSourceUrl, or
            // leave it unset to provoke the error path.
            super(context, null);
        }

        @Override
        protected NativePlayerBase createNativePlayer(Context context, String source) {
            // The source argument is ignored, and each call gets a fresh NativePlayerBase bound to
            // the given context.
            return new NativePlayerBase(context);
        }
    }

    /**
     * JUnit creates a new test-class instance per test method, so this list, events and player
     * start empty and unshared in each test.
     */
    private final List<Integer> states = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final DemoPlayer player = new DemoPlayer(RuntimeEnvironment.getApplication());

    /**
     * Runs all work queued on the Robolectric main looper, which is where the player's listener
     * calls are observed.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsThroughPrepareStartPauseSeekStop() {
        player.setStateListener(states::add);
        player.setPrepareListener(() -> events.add("prepared"));
        player.setRenderListener(() -> events.add("rendered"));
        player.setSeekListener((type, position) -> events.add("seek " + position));
        player.setSourceUrl("file:///sdcard/demo.mp4");
        player.prepareAsync();
        idle();
        assertTrue(player.isPrepared());
        player.start();
        idle();
        assertTrue(player.isPlaying());
        player.pause();
        player.seek(1500);
        idle();
        assertFalse(player.isPlaying());
        player.stop();
        idle();
        assertFalse(player.isPrepared());
        // The state listener must have fired exactly five times, with codes 1 to 5 in that order.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), states);
        // The render callback follows prepared, and the seek callback carries the requested 1500
        // unchanged.
        assertEquals(Arrays.asList("prepared", "rendered", "seek 1500"), events);
    }

    @Test
    public void prepareWithoutSourceReportsError() {
        player.setStateListener(states::add);
        player.setErrorListener(() -> events.add("error"));
        player.prepareAsync();
        idle();
        // With no source URL, prepareAsync must yield only the ERROR state and a single error
        // callback.
        assertEquals(Arrays.asList(NativePlayerBase.ERROR), states);
        assertEquals(Arrays.asList("error"), events);
        assertFalse(player.isPrepared());
    }
}
