// Stand-in for the Aliyun player SDK's LiveSts: a live stream played with STS credentials.
package com.aliyun.player.source;

public class LiveSts extends BaseSource {
}
