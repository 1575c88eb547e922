// Stand-in for the Aliyun player SDK's VidSts: a video played by id with STS credentials.
package com.aliyun.player.source;

public class VidSts extends BaseSource {
}
