// Stand-in for the Aliyun player's PlayerAnalytics: keeps a playback session's events and parameters and writes them to the log instead of reporting them.
package analytics.player.core;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PlayerAnalytics {
    private static final String TAG = "PlayerAnalytics";
    private final String source;
    private final Map<String, String> params = new HashMap<>();
    private String sdkVersion;
    private String traceId;
    private boolean running;

    public PlayerAnalytics(Context context, String source) {
        this.source = source;
    }

    public void setSdkVersion(String version) {
        sdkVersion = version;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void start() {
        running = true;
    }

    /** Events count only between start and finish. */
    public void onEvent(int what, Map<String, String> statistics) {
        if (running) {
            Log.d(TAG, source + " [" + traceId + "] event " + what + " " + statistics);
        }
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void finish(int code) {
        if (running) {
            Log.d(TAG, source + " [" + traceId + "] finished " + code + " sdk " + sdkVersion + " " + params);
        }
        running = false;
    }

    public void release() {
        running = false;
        params.clear();
    }
}
