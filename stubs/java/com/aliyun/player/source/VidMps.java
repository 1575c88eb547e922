// Stand-in for the Aliyun player SDK's VidMps: a video played by id from MPS.
package com.aliyun.player.source;

public class VidMps extends BaseSource {
}
