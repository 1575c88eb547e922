// Stand-in for the Aliyun player SDK's SdkInfo: the version of the player code in use (here, the stand-in's).
package com.aliyun.player;

public class SdkInfo {
    public static String getVersion() {
        return "stand-in-1.0";
    }
}
