// Stand-in for the Aliyun player SDK's NativePlayerBase: a player without a decoder that keeps its settings, moves through the player states (prepare, start, pause, seek, stop) on a running clock and calls its listeners back on the main thread.
package com.aliyun.player.nativeclass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.aliyun.player.Player;
import com.aliyun.player.event.EventType;
import com.aliyun.player.event.PlayerEvent;
import com.aliyun.player.event.TrackEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Settings go through putParam into a text map that the getters read back; an analytics callback,
 * if one is set, gets each of them as well. State changes go through setState, which reports to
 * analytics at once and posts the state listener to the main handler. prepareAsync posts
 * finishPrepare, which fires the buffer, log, demuxer, source and track listeners, moves to
 * PREPARED and starts playback if autoPlay is on. play runs a clock (position plus elapsed uptime
 * times speed) and reposts a progress tick while STARTED.
 */
public class NativePlayerBase {
    public static final int IDLE = 0;
    public static final int INITIALIZED = 1;
    public static final int PREPARED = 2;
    public static final int STARTED = 3;
    public static final int PAUSED = 4;
    public static final int STOPPED = 5;
    public static final int ERROR = 7;
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Every setting, as text, by name: what getConfigString, getOptionValue and getParam read. */
    private final Map<String, String> params = new HashMap<>();
    private int state = IDLE;
    private String url;
    private MediaInfo mediaInfo;
    private boolean buffering;
    private boolean rendered;
    /** Position in ms when playback last started, paused or seeked; the clock runs on from there. */
    private long position;
    private long clockStart;
    private float volume = 1f;
    private float speed = 1f;
    private boolean autoPlay;
    private PlayerStats stats;
    private Player.Ad ad;
    private Player.PlayerConfig playerConfig;
    private Player.ConfigHolder configHolder;
    private Player.Callback callback;
    private AnalyticsCallback analyticsCallback;

    private Player.PrepareListener prepareListener;
    private Player.LogListener logListener;
    private Player.DemuxerListener demuxerListener;
    private Player.ErrorListener errorListener;
    private Player.CompleteListener completeListener;
    private Player.SeekListener seekListener;
    private Player.TrackListener trackListener;
    private Player.BufferListener bufferListener;
    private Player.RenderListener renderListener;
    private Player.InfoListener infoListener;
    private Player.DataListener dataListener;
    private Player.SourceListener sourceListener;
    private Player.BitmapListener bitmapListener;
    private Player.StateListener stateListener;
    private Player.ProgressListener progressListener;
    private Player.StsHandler stsHandler;

    private final Runnable prepareTask = this::finishPrepare;
    /**
     * Reposts itself every 500 ms only while STARTED; pause, stop and reload remove it, and play
     * removes any pending copy before posting, so only one tick chain runs.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (state == STARTED) {
                long now = currentPosition();
                if (progressListener != null) {
                    progressListener.onProgress(now, now);
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public NativePlayerBase(Context context) {
    }

    public interface AnalyticsCallback {
        int onEvent(int what, Map<String, String> statistics);

        void onParam(String key, String value);
    }

    public void setAnalyticsCallback(AnalyticsCallback callback) {
        analyticsCallback = callback;
    }

    private void putParam(String key, Object value) {
        params.put(key, String.valueOf(value));
        if (analyticsCallback != null) {
            analyticsCallback.onParam(key, String.valueOf(value));
        }
    }

    private void setState(int newState) {
        state = newState;
        if (analyticsCallback != null) {
            analyticsCallback.onEvent(newState, Collections.singletonMap("position", String.valueOf(position)));
        }
        handler.post(() -> {
            if (stateListener != null) {
                stateListener.onStateChanged(newState);
            }
        });
    }

    private long currentPosition() {
        if (state != STARTED) {
            return position;
        }
        // Example: paused at 2000 ms and then started, 1500 ms of uptime later at speed 2 this
        // gives 2000 + 3000 = 5000.
        return position + (long) ((SystemClock.uptimeMillis() - clockStart) * speed);
    }

    private boolean isOpened() {
        return state == PREPARED || state == STARTED || state == PAUSED;
    }

    // Playback

    public void setSourceUrl(String url) {
        this.url = url;
        putParam("url", url);
        setState(INITIALIZED);
    }

    /** Opens the source later on the main thread; without a URL that is an error. */
    public void prepareAsync() {
        if (url == null || url.isEmpty()) {
            setState(ERROR);
            handler.post(() -> {
                if (errorListener != null) {
                    errorListener.onError();
                }
            });
            return;
        }
        buffering = true;
        if (bufferListener != null) {
            bufferListener.onBufferStart();
        }
        // Removing first means repeated prepare calls made before the post runs still finish only
        // once.
        handler.removeCallbacks(prepareTask);
        handler.post(prepareTask);
    }

    /**
     * Unlike the state and prepared callbacks, which are posted, these listeners are called
     * directly in this task, so they run before those callbacks.
     */
    private void finishPrepare() {
        buffering = false;
        if (bufferListener != null) {
            bufferListener.onBufferEnd();
        }
        if (logListener != null) {
            logListener.onLog(new PlayerEvent(EventType.DemuxerTraceID, UUID.randomUUID().toString()));
        }
        if (demuxerListener != null) {
            demuxerListener.onDemuxer(new TrackEvent());
        }
        mediaInfo = new MediaInfo(url);
        if (sourceListener != null) {
            sourceListener.onSource(mediaInfo);
        }
        if (trackListener != null) {
            trackListener.onTrack(new TrackInfo());
        }
        position = 0;
        rendered = false;
        setState(PREPARED);
        handler.post(() -> {
            if (prepareListener != null) {
                prepareListener.onPrepared();
            }
        });
        if (autoPlay) {
            startPlayback();
        }
    }

    /** Plays from the beginning. */
    public void startPlayback() {
        if (isOpened()) {
            position = 0;
            play();
        }
    }

    /** Plays on from the current position. */
    public void start() {
        if (state == PREPARED || state == PAUSED) {
            play();
        }
    }

    private void play() {
        clockStart = SystemClock.uptimeMillis();
        setState(STARTED);
        if (!rendered) {
            rendered = true;
            handler.post(() -> {
                if (renderListener != null) {
                    renderListener.onRender();
                }
            });
        }
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void pause() {
        if (state == STARTED) {
            position = currentPosition();
            handler.removeCallbacks(progressTask);
            setState(PAUSED);
        }
    }

    public void seek(long msec, int mode) {
        if (!isOpened()) {
            return;
        }
        // Negative targets clamp to 0 and the state stays as it was; resetting clockStart makes a
        // playing position run on from the new point.
        position = Math.max(0, msec);
        clockStart = SystemClock.uptimeMillis();
        int reached = (int) position;
        handler.post(() -> {
            if (seekListener != null) {
                seekListener.onSeek(mode, reached);
            }
        });
    }

    public void stop() {
        handler.removeCallbacks(prepareTask);
        handler.removeCallbacks(progressTask);
        if (isOpened()) {
            position = 0;
            setState(STOPPED);
        }
    }

    /** Drops a prepare that has not finished yet. */
    public void cancel() {
        handler.removeCallbacks(prepareTask);
        buffering = false;
    }

    public void reload() {
        handler.removeCallbacks(progressTask);
        prepareAsync();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = IDLE;
        prepareListener = null;
        logListener = null;
        demuxerListener = null;
        errorListener = null;
        completeListener = null;
        seekListener = null;
        trackListener = null;
        bufferListener = null;
        renderListener = null;
        infoListener = null;
        dataListener = null;
        sourceListener = null;
        bitmapListener = null;
        stateListener = null;
        progressListener = null;
        stsHandler = null;
    }

    /** The stand-in keeps no cache. */
    public void clearCache() {
    }

    /** The stand-in has no native message loop, so messages to it are dropped. */
    public void sendMessage(int what, int arg) {
    }

    // Listeners

    public void setPrepareListener(Player.PrepareListener listener) {
        prepareListener = listener;
    }

    public void setLogListener(Player.LogListener listener) {
        logListener = listener;
    }

    public void setDemuxerListener(Player.DemuxerListener listener) {
        demuxerListener = listener;
    }

    public void setErrorListener(Player.ErrorListener listener) {
        errorListener = listener;
    }

    public void setCompleteListener(Player.CompleteListener listener) {
        completeListener = listener;
    }

    public void setSeekListener(Player.SeekListener listener) {
        seekListener = listener;
    }

    public void setTrackListener(Player.TrackListener listener) {
        trackListener = listener;
    }

    public void setBufferListener(Player.BufferListener listener) {
        bufferListener = listener;
    }

    public void setRenderListener(Player.RenderListener listener) {
        renderListener = listener;
    }

    public void setInfoListener(Player.InfoListener listener) {
        infoListener = listener;
    }

    public void setDataListener(Player.DataListener listener) {
        dataListener = listener;
    }

    public void setSourceListener(Player.SourceListener listener) {
        sourceListener = listener;
    }

    public void setBitmapListener(Player.BitmapListener listener) {
        bitmapListener = listener;
    }

    public void setStateListener(Player.StateListener listener) {
        stateListener = listener;
    }

    public void setProgressListener(Player.ProgressListener listener) {
        progressListener = listener;
    }

    public void setStsHandler(Player.StsHandler handler) {
        stsHandler = handler;
    }

    public void setCallback(Player.Callback callback) {
        this.callback = callback;
    }

    // Settings

    public void setSurface(Surface surface) {
        putParam("surface", surface != null);
    }

    public void setOptions(Options options) {
        putParam("options", options.enabled);
    }

    public void setStats(PlayerStats stats) {
        this.stats = stats;
    }

    public PlayerStats getStats() {
        return stats;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        putParam("volume", volume);
    }

    public float getVolume() {
        return volume;
    }

    public void setSpeed(float speed) {
        // Folds the time played so far at the old speed into position, so the new speed only
        // scales time from here on.
        if (state == STARTED) {
            position = currentPosition();
            clockStart = SystemClock.uptimeMillis();
        }
        this.speed = speed;
        putParam("speed", speed);
    }

    public float getRate() {
        return speed;
    }

    public void setAutoPlay(boolean auto) {
        autoPlay = auto;
        putParam("autoPlay", auto);
    }

    public void setBufferDuration(int duration) {
        putParam("bufferDuration", duration);
    }

    public void setHardwareDecode(boolean hardwareDecode) {
        putParam("hardwareDecode", hardwareDecode);
    }

    public void setCachingEnabled(boolean enable) {
        putParam("caching", enable);
    }

    public void setScalingMode(int mode) {
        putParam("scalingMode", mode);
    }

    public void setMuted(boolean mute) {
        putParam("muted", mute);
    }

    public void setRotation(int rotation) {
        putParam("rotation", rotation);
    }

    public void setLooping(boolean loop) {
        putParam("looping", loop);
    }

    public void setFlag(int flag, boolean enable) {
        putParam("flag." + flag, enable);
    }

    public void setOptionFlag(int option, boolean enable) {
        putParam("option." + option, enable);
    }

    public String getOptionValue(int id) {
        return params.get("option." + id);
    }

    public String getConfigString(String item) {
        return params.get(item);
    }

    public String queryString(String option, String localId, String aliyunSdkVersion, int loaderType) {
        return params.get(option);
    }

    public Object getParam(Player.Param param) {
        return params.get(param.getName());
    }

    public void setAd(Player.Ad ad) {
        this.ad = ad;
    }

    public Player.Ad getAd() {
        return ad;
    }

    public void setPlayerConfig(Player.PlayerConfig config) {
        playerConfig = config;
    }

    public Player.PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public void setConfigHolder(Player.ConfigHolder holder) {
        configHolder = holder;
    }

    public Player.ConfigHolder getConfigHolder() {
        return configHolder;
    }

    // State

    /** No video is decoded, so there is no picture size. */
    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public long getVideoHeight() {
        return 0;
    }

    public boolean isPlaying() {
        return state == STARTED;
    }

    public boolean isPrepared() {
        return isOpened();
    }

    public boolean isBuffering() {
        return buffering;
    }

    /** Nothing is fetched ahead, so the buffer reaches the current position. */
    public long getBufferPosition() {
        return currentPosition();
    }

    public MediaInfo getMediaInfo(int which) {
        return isOpened() ? mediaInfo : null;
    }
}
