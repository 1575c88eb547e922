// Stand-in for Aliyun push's CloudPushService: the push channel, known to the server by this install's device id.
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    String getDeviceId();
}
