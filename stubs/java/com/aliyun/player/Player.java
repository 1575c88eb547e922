// Stand-in for the Aliyun player SDK's Player: the player interface BasePlayer implements (playback, settings, listeners).
package com.aliyun.player;

import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.event.PlayerEvent;
import com.aliyun.player.event.TrackEvent;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.Options;
import com.aliyun.player.nativeclass.PlayerStats;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.StsInfo;

/**
 * Declares the player's calls, which cover source and playback control, settings and getters, and
 * pairs each nested callback interface with one setter. In this stub, SeekMode carries only
 * Inaccurate with an int value, and StsResult has only Invalid. Option and Param wrap an id or a
 * name used for lookups. Ad, PlayerConfig and ConfigHolder are empty classes that are passed
 * through as they are.
 */
public interface Player {
    void setPrepareListener(PrepareListener listener);

    void setErrorListener(ErrorListener listener);

    void setCompleteListener(CompleteListener listener);

    void setBufferListener(BufferListener listener);

    void setRenderListener(RenderListener listener);

    void setInfoListener(InfoListener listener);

    void setDemuxerListener(DemuxerListener listener);

    void setTrackListener(TrackListener listener);

    void setSourceListener(SourceListener listener);

    void setLogListener(LogListener listener);

    void setStateListener(StateListener listener);

    void setSeekListener(SeekListener listener);

    void setDataListener(DataListener listener);

    void setBitmapListener(BitmapListener listener);

    void setProgressListener(ProgressListener listener);

    void setStsHandler(StsHandler handler);

    void setCallback(Callback callback);

    void prepareAsync();

    void startPlayback();

    void start();

    void stop();

    void cancel();

    void release();

    void reload();

    void pause();

    void reset();

    void clearCache();

    void seek(long msec);

    void seek(long msec, SeekMode seekMode);

    void setSurface(Surface surface);

    void setDisplay(SurfaceHolder sh);

    void setOptions(Options options);

    void setPlayerStats(PlayerStats stats);

    void setVolume(float volume);

    void setAutoPlay(boolean auto);

    void setBufferDuration(int duration);

    void setAd(Ad ad);

    void setSpeed(float speed);

    void setHardwareDecode(boolean hardwareDecode);

    void setCachingEnabled(boolean enable);

    void setScalingMode(int mode);

    void setMuted(boolean mute);

    void setPlayerConfig(PlayerConfig config);

    void setFlag(int flag, boolean enable);

    void setOptionFlag(int option, boolean enable);

    void setConfigHolder(ConfigHolder config);

    void setSourceId(String sourceId);

    void setRotation(int rotation);

    void setSourceUrl(String url);

    void setLooping(boolean loop);

    int getWidth();

    int getHeight();

    int getVideoHeight();

    float getRate();

    float getVolume();

    PlayerStats getStats();

    MediaInfo getMediaInfo(MediaInfo.MediaInfoType mediaInfoType);

    @Deprecated
    MediaInfo getMediaInfo(int which);

    TrackInfo getTrackInfo();

    PlayerConfig getPlayerConfig();

    ConfigHolder getConfigHolder();

    String getConfigString(String item);

    boolean isPlaying();

    boolean isPrepared();

    boolean isBuffering();

    String getOptionValue(Option id);

    long getBufferPosition();

    String queryString(String option, String localId, String aliyunSdkVersion, int loaderType);

    Ad getAd();

    Object getParam(Param param);

    interface PrepareListener {
        void onPrepared();
    }

    interface LogListener {
        void onLog(PlayerEvent event);
    }

    interface DemuxerListener {
        void onDemuxer(TrackEvent event);
    }

    interface ErrorListener {
        void onError();
    }

    interface CompleteListener {
        void onCompletion();
    }

    interface SeekListener {
        void onSeek(int type, int position);
    }

    interface TrackListener {
        void onTrack(TrackInfo trackInfo);
    }

    interface BufferListener {
        void onBufferProgress(int position, float kbps);

        void onBufferStart();

        void onBufferEnd();
    }

    interface RenderListener {
        void onRender();
    }

    interface InfoListener {
        void onInfoString(int what, String value);

        void onInfoLong(int what, long value);

        void onInfoLongString(int what, long val, String desc);
    }

    interface DataListener {
        void onData(int type, byte[] data);
    }

    interface SourceListener {
        void onSource(MediaInfo mediaInfo);

        void onSourceTrack(MediaInfo mediaInfo, TrackEvent track);
    }

    interface BitmapListener {
        void onBitmap(Bitmap bitmap, int width, int height);
    }

    interface StateListener {
        void onStateChanged(int state);
    }

    interface ProgressListener {
        void onProgress(long position, long bufferedPosition);
    }

    interface StsHandler {
        StsResult handle(StsInfo stsInfo);
    }

    enum StsResult { Invalid }

    enum SeekMode {
        Inaccurate(0x10);

        private final int value;

        SeekMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** An option by its native id. */
    final class Option {
        private final int value;

        public Option(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** A parameter the player reports, by name (e.g. "url"). */
    final class Param {
        private final String name;

        public Param(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** Opaque to the app: handed to the native player as is. */
    interface Callback {
    }

    final class Ad {
    }

    final class PlayerConfig {
    }

    final class ConfigHolder {
    }
}
