// Stand-in for Umeng's DeviceConfigInternal: holds the application context (set by the app at start-up; null until then).
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfigInternal {
    public static Context context;
}
