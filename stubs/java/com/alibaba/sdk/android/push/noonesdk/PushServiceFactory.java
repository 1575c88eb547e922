// Stand-in for Aliyun push's PushServiceFactory: gives the push service, whose device id is a UUID made once and kept for the install.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;

import java.util.UUID;

public class PushServiceFactory {
    private static SharedPreferences prefs;
    /** Used until init is called: kept for this run only. */
    private static String processDeviceId;

    /** Called once from the Application, as the SDK requires; the id is then kept across runs. */
    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("aliyun_push", Context.MODE_PRIVATE);
    }

    public static CloudPushService getCloudPushService() {
        return PushServiceFactory::deviceId;
    }

    private static synchronized String deviceId() {
        if (prefs == null) {
            if (processDeviceId == null) {
                processDeviceId = UUID.randomUUID().toString().replace("-", "");
            }
            return processDeviceId;
        }
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = processDeviceId != null ? processDeviceId : UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
