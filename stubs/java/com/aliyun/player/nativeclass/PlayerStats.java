// Stand-in for the Aliyun player SDK's PlayerStats: a statistics holder the app hands the player.
package com.aliyun.player.nativeclass;

public class PlayerStats {
}
