// Stand-in for the Aliyun player SDK's TrackInfo: a track of the opened media.
package com.aliyun.player.nativeclass;

public class TrackInfo {
}
