/*
 * Implements the shared part of a player by wrapping a native player that a subclass creates and
 * forwarding native callbacks to optional user listeners. The constructor builds the native
 * player, starts an analytics session unless the source disables it, then registers adapters on
 * the native player. Each adapter reaches this object only through a weak reference and forwards
 * to a private notify method that null-checks the matching user listener. Progress is the
 * exception: its adapter is wired only while a progress listener is set. Most other methods pass
 * values straight to the native player, while stop, cancel and release also close the analytics
 * session.
 */
package com.aliyun.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;

import analytics.player.core.PlayerAnalytics;
import com.aliyun.player.event.EventType;
import com.aliyun.player.event.PlayerEvent;
import com.aliyun.player.event.TrackEvent;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.NativePlayerBase;
import com.aliyun.player.nativeclass.Options;
import com.aliyun.player.nativeclass.PlayerStats;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.StsInfo;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * player内部实现基类
 */

public abstract class BasePlayer implements Player {
    private static final String TAG = BasePlayer.class.getSimpleName();

    /**
     * player上下文
     */
    protected Context context = null;

    /**
     * 会话id
     */
    protected String sourceId = null;

    /**
     * Created by the subclass through createNativePlayer and assigned once in the constructor.
     * Nearly every method dereferences it, so it must be non-null before bindListeners runs.
     */
    private NativePlayerBase nativePlayer = null;

    /**
     * Stays null when the constructor's source is exactly "DisableAnalytics", which is why every
     * use of it is behind a null check.
     */
    private PlayerAnalytics analytics = null;

    /**
     * Last track info the native player reported through the track adapter. It is null until the
     * first report, and getTrackInfo returns it whether or not a track listener is set.
     */
    private TrackInfo trackInfo = null;


    /**
     * Each user listener field starts null and only stores the caller's object. The paired adapter
     * is what the native player holds, so replacing a listener needs no new native registration.
     */
    private Player.PrepareListener prepareListener = null;

    /**
     * The adapters are built in field initializers, which run before the constructor body, so they
     * already exist when bindListeners hands them over. Each keeps only a weak reference to this
     * player.
     */
    private Player.PrepareListener prepareAdapter = new WeakPrepareListener(this);

    private Player.LogListener logListener = null;

    private Player.LogListener logAdapter = new WeakLogListener(this);

    private Player.DemuxerListener demuxerListener = null;

    private Player.DemuxerListener demuxerAdapter = new WeakDemuxerListener(this);

    private Player.ErrorListener errorListener = null;

    private Player.ErrorListener errorAdapter = new WeakErrorListener(this);

    private Player.CompleteListener completeListener = null;

    private Player.CompleteListener completeAdapter = new WeakCompleteListener(this);

    private Player.SeekListener seekListener = null;

    private Player.SeekListener seekAdapter = new WeakSeekListener(this);

    private Player.TrackListener trackListener = null;

    private Player.TrackListener trackAdapter = new WeakTrackListener(this);

    private Player.BufferListener bufferListener = null;

    private Player.BufferListener bufferAdapter = new WeakBufferListener(this);

    private Player.RenderListener renderListener = null;

    private Player.RenderListener renderAdapter = new WeakRenderListener(this);

    private Player.InfoListener infoListener = null;

    private Player.InfoListener infoAdapter = new WeakInfoListener(this);

    private Player.DataListener dataListener = null;

    private Player.DataListener dataAdapter = new WeakDataListener(this);

    private Player.SourceListener sourceListener = null;

    private Player.SourceListener sourceAdapter = new WeakSourceListener(this);

    private Player.BitmapListener bitmapListener = null;

    private Player.BitmapListener bitmapAdapter = new WeakBitmapListener(this);

    private Player.StateListener stateListener = null;

    private Player.StateListener stateAdapter = new WeakStateListener(this);

    private Player.ProgressListener progressListener = null;

    /**
     * Unlike the other adapters, this one is not registered in bindListeners; setProgressListener
     * attaches and detaches it.
     */
    private Player.ProgressListener progressAdapter = new WeakProgressListener(this);

    private Player.StsHandler stsHandler = null;

    /**
     * Serves STS requests from the native player, and returns StsResult.Invalid itself once this
     * player has been collected.
     */
    private Player.StsHandler stsAdapter = new WeakStsListener(this);


    /**
     * Order matters here: initNativePlayer comes first because both the analytics callback and
     * bindListeners call methods on nativePlayer. Until initAnalytics assigns the analytics field,
     * that callback's onEvent returns -1.
     */
    public BasePlayer(Context context, String source) {
        this.context = context;
        // sourceId starts as the constructor's source, so the demuxer trace id fallback in
        // notifyLog applies only when this source is null.
        this.sourceId = source;


        initNativePlayer(context, source);

        initAnalytics(context, source);

        bindListeners();
    }

    @Override
    public void setPlayerStats(PlayerStats stats) {
        nativePlayer.setStats(stats);
    }

    @Override
    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    /**
     * Each notify method reads its user listener at call time, so a listener set or cleared later
     * takes effect on the next event. A null listener silently drops the event.
     */
    private void notifyState(int state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    private void notifyInfoString(int info, String val) {
        if (infoListener != null) {
            infoListener.onInfoString(info, val);
        }
    }

    private void notifyInfoLong(int what, long val) {
        if (infoListener != null) {
            infoListener.onInfoLong(what, val);
        }
    }

    private void notifyInfoLongString(int what, long val, String desc) {
        if (infoListener != null) {
            infoListener.onInfoLongString(what, val, desc);
        }
    }

    @Override
    public void setSeekListener(SeekListener listener) {
        this.seekListener = listener;
    }

    /**
     * Stores the listener and, when it is non-null, attaches the progress adapter to the native
     * player. Passing null detaches it, so progress callbacks reach this player only while a
     * listener is set.
     */
    @Override
    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
        if (listener != null) {
            nativePlayer.setProgressListener(progressAdapter);
        } else {
            nativePlayer.setProgressListener(null);
        }
    }

    /**
     * The callback goes straight to the native player and is not kept here, so clearListeners
     * never touches it.
     */
    @Override
    public void setCallback(Callback callback) {
        nativePlayer.setCallback(callback);
    }

    /**
     * Caches the value before notifying, so a listener that calls getTrackInfo inside onTrack
     * already sees the new track.
     */
    private void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
        if (trackListener != null) {
            trackListener.onTrack(trackInfo);
        }
    }

    /**
     * Returns the user handler's result unchanged. With no handler set, the answer is
     * StsResult.Invalid, the same value the weak adapter gives when the player is gone.
     */
    private Player.StsResult handleSts(StsInfo stsInfo) {
        if (stsHandler != null) {
            return stsHandler.handle(stsInfo);
        }
        return StsResult.Invalid;
    }

    private void notifyProgress(long position, long bufferedPosition) {
        if (progressListener != null) {
            progressListener.onProgress(position, bufferedPosition);
        }
    }

    private void notifyComplete() {
        if (completeListener != null) {
            completeListener.onCompletion();
        }
    }

    private void notifySeek(int type, int position) {
        if (seekListener != null) {
            seekListener.onSeek(type, position);
        }
    }

    /**
     * This method is protected and overridable, and stop calls it between finishing analytics and
     * sending the native message. An override therefore changes that step of stop.
     */
    protected void stopNativePlayback() {
        nativePlayer.stop();
    }

    /**
     * startPlayback and start map to two different native calls: startPlayback goes to
     * nativePlayer.startPlayback, and start goes to nativePlayer.start.
     */
    private void startNative() {
        nativePlayer.startPlayback();
    }

    private void resumeNative() {
        nativePlayer.start();
    }

    /**
     * Registers fifteen adapters once, at construction; the progress adapter is left out. Because
     * every adapter forwards through a weak reference, the native player never reaches this player
     * directly through them.
     */
    private void bindListeners() {
        nativePlayer.setDemuxerListener(demuxerAdapter);
        nativePlayer.setPrepareListener(prepareAdapter);
        nativePlayer.setStsHandler(stsAdapter);

        nativePlayer.setLogListener(logAdapter);
        nativePlayer.setErrorListener(errorAdapter);

        nativePlayer.setCompleteListener(completeAdapter);
        nativePlayer.setBufferListener(bufferAdapter);
        nativePlayer.setRenderListener(renderAdapter);
        nativePlayer.setStateListener(stateAdapter);
        nativePlayer.setInfoListener(infoAdapter);
        nativePlayer.setSeekListener(seekAdapter);
        nativePlayer.setTrackListener(trackAdapter);
        nativePlayer.setSourceListener(sourceAdapter);
        nativePlayer.setDataListener(dataAdapter);
        nativePlayer.setBitmapListener(bitmapAdapter);
    }

    /**
     * Called from release. It nulls twelve user listener fields, so later native callbacks are
     * dropped by the null checks in the notify methods. The adapters stay registered.
     */
    private void clearListeners() {
        errorListener = null;
        demuxerListener = null;
        bufferListener = null;
        logListener = null;
        prepareListener = null;
        completeListener = null;
        renderListener = null;
        stateListener = null;
        infoListener = null;
        sourceListener = null;
        trackListener = null;
        seekListener = null;
    }


    private void initAnalytics(Context context, String source) {
        // The check is exact and case-sensitive. A null source still enables analytics, because
        // equals is called on the literal.
        if (!"DisableAnalytics".equals(source)) {
            // Uses the application context taken from the given context, so the analytics object
            // holds that context rather than the caller's. The SDK version is set before start.
            analytics = new PlayerAnalytics(context.getApplicationContext(), source);
            analytics.setSdkVersion(SdkInfo.getVersion());
            analytics.start();
        }
    }

    private void initNativePlayer(Context context, String source) {
        nativePlayer = createNativePlayer(context, source);

        nativePlayer.setAnalyticsCallback(new NativePlayerBase.AnalyticsCallback() {
            @Override
            public int onEvent(int what, Map<String, String> statistics) {
                // Returns 0 when the event reached analytics. It returns -1 when analytics is
                // null, either because it is disabled or because initAnalytics has not run yet.
                if (analytics != null) {
                    analytics.onEvent(what, statistics);
                    return 0;
                }
                return -1;
            }

            @Override
            public void onParam(String key, String value) {
                // Parameters that arrive while analytics is null are dropped with no result code.
                if (analytics != null) {
                    analytics.putParam(key, value);
                }
            }
        });
    }

    /**
     * Called from the constructor, before the subclass's own field initializers and constructor
     * body run. It must return a non-null player, because setAnalyticsCallback is called on the
     * result right away.
     */
    protected abstract NativePlayerBase createNativePlayer(Context context, String source);

    private void notifySourceTrack(MediaInfo info, TrackEvent event) {
        if (sourceListener != null) {
            sourceListener.onSourceTrack(info, event);
        }
    }

    private void notifySource(MediaInfo info) {
        if (sourceListener != null) {
            sourceListener.onSource(info);
        }
    }

    /**
     * Gives subclasses the same native instance this class drives.
     */
    protected NativePlayerBase nativePlayer() {
        return nativePlayer;
    }

    @Override
    public void setSurface(Surface surface) {
        nativePlayer.setSurface(surface);
    }


    @Override
    public void reset() {

    }

    /**
     * A null holder clears the surface by passing null; otherwise the holder's current surface is
     * forwarded.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (sh == null) {
            setSurface(null);
        } else {
            setSurface(sh.getSurface());
        }
    }

    @Override
    public void setOptions(Options options) {
        // A null argument is replaced by a new Options with enabled set to false, so the native
        // player always receives an object.
        if (options == null) {
            options = new Options();
            options.enabled = false;
        }
        nativePlayer.setOptions(options);
    }

    @Override
    public void prepareAsync() {
        nativePlayer.prepareAsync();
    }

    @Override
    public void startPlayback() {
        startNative();
    }

    @Override
    public void seek(long msec) {
        // The one-argument form always uses SeekMode.Inaccurate; callers who need an exact
        // position must pass a mode.
        seek(msec, SeekMode.Inaccurate);
    }

    @Override
    public void seek(long msec, SeekMode seekMode) {
        // The mode reaches the native player as its integer getValue code.
        nativePlayer.seek(msec, seekMode.getValue());
    }

    @Override
    public void start() {
        resumeNative();
    }

    /**
     * Finishes analytics first with argument 0, then stops native playback through the overridable
     * stopNativePlayback, then sends a fixed integer pair to the native player.
     */
    @Override
    public void stop() {
        if (null != analytics) {
            analytics.finish(0);
        }

        stopNativePlayback();

        nativePlayer.sendMessage(5, 3);
    }

    /**
     * Does the same analytics step as stop but passes 30000 to finish. It then calls
     * nativePlayer.cancel instead of stopping and sending a message.
     */
    @Override
    public void cancel() {
        if (null != analytics) {
            analytics.finish(30000);
        }

        nativePlayer.cancel();
    }

    /**
     * Releases the native player, then the analytics session, then drops the user listeners. The
     * nativePlayer field is kept, so calls made afterward still go to the released native object.
     */
    @Override
    public void release() {
        nativePlayer.release();

        if (null != analytics) {
            analytics.release();
        }

        // Listeners are cleared last, so anything the native player reports while releasing can
        // still reach them.
        clearListeners();
    }

    @Override
    public void reload() {
        nativePlayer.reload();

    }

    @Override
    public void pause() {
        nativePlayer.pause();
    }

    @Override
    public void clearCache() {
        nativePlayer.clearCache();
    }


    @Override
    public void setVolume(float volume) {
        nativePlayer.setVolume(volume);
    }

    @Override
    public void setAutoPlay(boolean auto) {
        nativePlayer.setAutoPlay(auto);
    }

    @Override
    public void setBufferDuration(int duration) {
        nativePlayer.setBufferDuration(duration);
    }

    @Override
    public void setAd(Ad ad) {
        nativePlayer.setAd(ad);
    }

    @Override
    public void setSpeed(float speed) {
        nativePlayer.setSpeed(speed);
    }

    @Override
    public void setHardwareDecode(boolean hardwareDecode) {
        nativePlayer.setHardwareDecode(hardwareDecode);
    }

    @Override
    public void setCachingEnabled(boolean enable) {
        nativePlayer.setCachingEnabled(enable);
    }

    @Override
    public void setScalingMode(int mode) {
        nativePlayer.setScalingMode(mode);
    }

    @Override
    public void setMuted(boolean mute) {
        nativePlayer.setMuted(mute);
    }


    @Override
    public void setPlayerConfig(PlayerConfig config) {
        nativePlayer.setPlayerConfig(config);
    }

    @Override
    public void setFlag(int flag, boolean enable) {
        nativePlayer.setFlag(flag, enable);
    }

    @Override
    public void setOptionFlag(int option, boolean enable) {
        nativePlayer.setOptionFlag(option, enable);
    }

    @Override
    public void setConfigHolder(ConfigHolder config) {
        nativePlayer.setConfigHolder(config);
    }

    @Override
    public void setPrepareListener(PrepareListener listener) {
        prepareListener = listener;
    }

    @Override
    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setCompleteListener(CompleteListener listener) {
        completeListener = listener;
    }

    @Override
    public void setBufferListener(BufferListener listener) {
        bufferListener = listener;
    }


    @Override
    public void setRenderListener(RenderListener listener) {
        renderListener = listener;
    }

    @Override
    public void setInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setDemuxerListener(DemuxerListener listener) {
        this.demuxerListener = listener;
    }

    @Override
    public void setTrackListener(TrackListener listener) {
        trackListener = listener;
    }


    @Override
    public void setSourceListener(SourceListener listener) {
        sourceListener = listener;
    }

    @Override
    public void setLogListener(LogListener listener) {
        logListener = listener;
    }

    @Override
    public void setStsHandler(StsHandler handler) {
        stsHandler = handler;
    }

    /**
     * Also updates the analytics trace id. Once sourceId is non-null, notifyLog stops copying
     * demuxer trace ids into analytics.
     */
    @Override
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
        if (null != analytics) {
            analytics.setTraceId(sourceId);
        }
    }


    @Override
    public void setRotation(int rotation) {
        nativePlayer.setRotation(rotation);
    }

    @Override
    public int getWidth() {
        return nativePlayer.getWidth();
    }

    @Override
    public int getHeight() {
        return nativePlayer.getHeight();
    }

    @Override
    public int getVideoHeight() {
        // The native video height is narrowed to int by the cast.
        return (int) nativePlayer.getVideoHeight();
    }

    @Override
    public float getRate() {
        return nativePlayer.getRate();
    }

    @Override
    public float getVolume() {
        return nativePlayer.getVolume();
    }

    @Override
    public PlayerStats getStats() {
        return nativePlayer.getStats();
    }

    @Override
    public MediaInfo getMediaInfo(MediaInfo.MediaInfoType mediaInfoType) {
        // Sends the constant's ordinal, so the declaration order of MediaInfoType decides the
        // index the native side receives. Reordering those constants changes the index that is
        // sent.
        return nativePlayer.getMediaInfo(mediaInfoType.ordinal());
    }

    @Override
    @Deprecated
    public MediaInfo getMediaInfo(int which) {
        // Passes the raw index directly; the enum overload above reaches the same native call
        // through ordinal.
        return nativePlayer.getMediaInfo(which);
    }


    @Override
    public TrackInfo getTrackInfo() {
        // Returns the value cached by setTrackInfo, not a live native query.
        return trackInfo;
    }

    @Override
    public PlayerConfig getPlayerConfig() {
        return nativePlayer.getPlayerConfig();
    }

    @Override
    public ConfigHolder getConfigHolder() {
        return nativePlayer.getConfigHolder();
    }

    @Override
    public void setDataListener(Player.DataListener listener) {
        this.dataListener = listener;
    }


    @Override
    public void setBitmapListener(BitmapListener listener) {
        this.bitmapListener = listener;
    }

    @Override
    public void setSourceUrl(String url) {
        nativePlayer.setSourceUrl(url);
    }


    @Override
    public void setLooping(boolean loop) {
        nativePlayer.setLooping(loop);
    }


    @Override
    public String getConfigString(String item) {
        return nativePlayer.getConfigString(item);
    }

    @Override
    public boolean isPlaying() {
        return nativePlayer.isPlaying();
    }


    @Override
    public boolean isPrepared() {
        return nativePlayer.isPrepared();
    }


    /**
     * Forwards every log event to the listener. For DemuxerTraceID events only, it also uses the
     * message as the analytics trace id, but only while sourceId is null. Example: a player built
     * with a null source and never given setSourceId takes message m as its trace id. A player
     * built with a non-null source leaves its trace id unchanged for such events.
     */
    private void notifyLog(PlayerEvent event) {
        if (logListener != null) {
            logListener.onLog(event);
        }

        if (EventType.DemuxerTraceID == event.getType()) {
            if (null != analytics && null == this.sourceId) {
                analytics.setTraceId(event.getMessage());
            }
        }
    }

    private void notifyError() {
        if (errorListener != null) {
            errorListener.onError();
        }
    }

    private void notifyDemuxer(TrackEvent event) {
        if (this.demuxerListener != null) {
            this.demuxerListener.onDemuxer(event);
        }
    }

    @Override
    public String getOptionValue(Option id) {
        // Sends the option's integer getValue code rather than the enum itself.
        return nativePlayer.getOptionValue(id.getValue());
    }

    @Override
    public long getBufferPosition() {
        return nativePlayer.getBufferPosition();
    }

    @Override
    public String queryString(String option, String localId, String aliyunSdkVersion, int loaderType) {
        return nativePlayer.queryString(option, localId, aliyunSdkVersion, loaderType);
    }

    @Override
    public Ad getAd() {
        return nativePlayer.getAd();
    }

    @Override
    public boolean isBuffering() {
        return nativePlayer.isBuffering();
    }

    @Override
    public Object getParam(Param param) {
        return nativePlayer.getParam(param);
    }

    private void notifyPrepared() {
        if (prepareListener != null) {
            prepareListener.onPrepared();
        }
    }

    private void notifyRender() {
        if (renderListener != null) {
            renderListener.onRender();
        }
    }

    private void notifyData(int type, byte[] data) {
        if (dataListener != null) {
            dataListener.onData(type, data);
        }
    }

    private void notifyBitmap(Bitmap bitmap, int index, int format) {
        if (bitmapListener != null) {
            bitmapListener.onBitmap(bitmap, index, format);
        }
    }

    private void notifyBufferStart() {
        if (bufferListener != null) {
            bufferListener.onBufferStart();
        }
    }

    private void notifyBufferEnd() {
        if (bufferListener != null) {
            bufferListener.onBufferEnd();
        }
    }

    private void notifyBufferProgress(int progress, float pts) {
        if (bufferListener != null) {
            bufferListener.onBufferProgress(progress, pts);
        }
    }

    /**
     * Each Weak class here is static, so it holds no implicit reference to the player. On every
     * callback it looks the player up through its WeakReference and does nothing once the player
     * has been collected.
     */
    private static class WeakSourceListener implements SourceListener {
        private WeakReference<BasePlayer> playerRef;

        WeakSourceListener(BasePlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void onSource(MediaInfo mediaInfo) {
            BasePlayer player = playerRef.get();
            if (player != null) {
                player.notifySource(mediaInfo);
            }
        }

        @Override
        public void onSourceTrack(MediaInfo mediaInfo, TrackEvent track) {
            BasePlayer player = playerRef.get();
            if (player != null) {
                player.notifySourceTrack(mediaInfo, track);
            }
        }
    }

    private static class WeakDataListener implements DataListener {
        private WeakReference<BasePlayer> playerRef;

        WeakDataListener(BasePlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void onData(int type, byte[] data) {
            BasePlayer player = playerRef.get();
            if (player != null) {
                player.notifyData(type, data);
            }
        }

    }

    private static class WeakBitmapListener implements BitmapListener {
        private WeakReference<BasePlayer> playerRef;

        WeakBitmapListener(BasePlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        /**
         * The second and third arguments are passed by position into notifyBitmap's index and
         * format parameters.
         */
        @Override
        public void onBitmap(Bitmap bitmap, int width, int height) {
            BasePlayer player = playerRef.get();
            if (player != null) {
                player.notifyBitmap(bitmap, width, height);
            }
        }
    }

    private static class WeakInfoListener implements InfoListener {
        private WeakReference<BasePlayer> playerRef;

        WeakInfoListener(BasePlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void onInfoString(int what, String value) {
            BasePlayer player = playerRef.get();
            if (player != null) {
                player.notifyInfoString(what, value);
            }

        }

        @Override
        public void onInfoLong(int what, long value) {
            BasePlayer player = playerRef.get();
            if (player != null) {
                player.notifyInfoLong(what, value);
            }

        }

        @Override
        public void onInfoLongString(int what, long val, String desc) {
            BasePlayer player = playerRef.get();
            if (player != null) {
                player.notifyInfoLongString(what, val, desc);
            }
        }
    }

    private static class WeakStateListener implements StateListener {
        private WeakReference<BasePlayer> playerRef;

        WeakStateListener(BasePlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void onStateChanged(int state) {
            BasePlayer player = playerRef.get();
            if (player != null) {
                player.notifyState(state);
            }
        }
    }

    /**
     * Reaches the native player only through setProgressListener, not through bindListeners.
     */
    private static class WeakProgressListener implements ProgressListener {
        private WeakReference<BasePlayer> playerRef;

        WeakProgressListener(BasePlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void onProgress(long position, long bufferedPosition) {
            BasePlayer player = playerRef.get();
            if (player != null) {
                player.notifyProgress(position, bufferedPosition);
            }
        }
    }


    private static class WeakRenderListener implements RenderListener {
        private WeakReference<BasePlayer> playerRef;

        WeakRenderListener(BasePlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void onRender() {
            BasePlayer player = playerRef.get();
            if (player != null) {
                player.notifyRender();
            }
        }

    }

    private static class WeakPrepareListener implements PrepareListener {
        private WeakReference<BasePlayer> playerRef;

        WeakPrepareListener(BasePlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void onPrepared() {
            BasePlayer player = playerRef.get();
            if (player != null) {
                player.notifyPrepared();
            }
        }
    }

    private static class WeakLogListener implements LogListener {
        private WeakReference<BasePlayer> playerRef;

        WeakLogListener(BasePlayer player) {
            this.playerRef = new WeakReference<>(player);
        }


        @Override
        public void onLog(PlayerEvent event) {
            BasePlayer player = playerRef.get();
            if (player != null) {
                player.notifyLog(event);
            }
        }
    }

    private static class WeakErrorListener implements ErrorListener {
        private WeakReference<BasePlayer> playerRef;

        WeakErrorListener(BasePlayer player) {
            this.playerRef = new WeakReference<>(player);
        }


        @Override
        public void onError() {
            BasePlayer player = playerRef.get();
            if (player != null) {
                player.notifyError();
            }
        }
    }

    private static class WeakDemuxerListener implements DemuxerListener {
        private WeakReference<BasePlayer> playerRef;

        WeakDemuxerListener(BasePlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void onDemuxer(TrackEvent event) {
            BasePlayer player = playerRef.get();
            if (player != null) {
                player.notifyDemuxer(event);
            }
        }
    }

    private static class WeakCompleteListener implements CompleteListener {
        private WeakReference<BasePlayer> playerRef;

        WeakCompleteListener(BasePlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void onCompletion() {
            BasePlayer player = playerRef.get();
            if (player != null) {
                player.notifyComplete();
            }
        }
    }

    private static class WeakSeekListener implements SeekListener {
        private WeakReference<BasePlayer> playerRef;

        WeakSeekListener(BasePlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void onSeek(int type, int position) {
            BasePlayer player = playerRef.get();
            if (player != null) {
                player.notifySeek(type, position);
            }
        }
    }

    private static class WeakTrackListener implements TrackListener {
        private WeakReference<BasePlayer> playerRef;

        WeakTrackListener(BasePlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void onTrack(TrackInfo trackInfo) {
            BasePlayer player = playerRef.get();
            if (player != null) {
                // Routes through setTrackInfo rather than a notify method, so the track is cached
                // on the player before the listener runs.
                player.setTrackInfo(trackInfo);
            }
        }
    }

    private static class WeakBufferListener implements BufferListener {
        private WeakReference<BasePlayer> playerRef;

        WeakBufferListener(BasePlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void onBufferProgress(int position, float kbps) {
            BasePlayer player = playerRef.get();
            if (player != null) {
                // The arguments are passed by position into notifyBufferProgress's progress and
                // pts parameters.
                player.notifyBufferProgress(position, kbps);
            }
        }

        @Override
        public void onBufferStart() {
            BasePlayer player = playerRef.get();
            if (player != null) {
                player.notifyBufferStart();
            }
        }

        @Override
        public void onBufferEnd() {
            BasePlayer player = playerRef.get();
            if (player != null) {
                player.notifyBufferEnd();
            }
        }
    }

    private static class WeakStsListener implements StsHandler {
        private WeakReference<BasePlayer> playerRef;

        WeakStsListener(BasePlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public StsResult handle(StsInfo info) {
            BasePlayer player = playerRef.get();
            if (player != null) {
                return player.handleSts(info);
            }
            // A collected player cannot answer, so the adapter returns Invalid, matching handleSts
            // when no handler is set.
            return Player.StsResult.Invalid;
        }
    }
}
