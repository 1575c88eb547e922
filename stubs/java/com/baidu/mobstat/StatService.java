// Stand-in for Baidu mobile stats' StatService: records each app start (count and time) on the device instead of reporting it.
package com.baidu.mobstat;

import android.content.Context;
import android.content.SharedPreferences;

public class StatService {
    private static final String PREFS = "baidu_mobstat";

    public static void start(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit()
                .putInt("start_count", prefs.getInt("start_count", 0) + 1)
                .putLong("last_start", System.currentTimeMillis())
                .apply();
    }
}
