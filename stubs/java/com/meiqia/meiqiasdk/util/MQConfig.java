// Stand-in for the Meiqia chat SDK's MQConfig: settings of the chat screen.
package com.meiqia.meiqiasdk.util;

public class MQConfig {
    /** Whether the chat screen shows the client's avatar. */
    public static boolean isShowClientAvatar = false;
}
