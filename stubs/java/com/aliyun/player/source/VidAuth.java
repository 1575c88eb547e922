// Stand-in for the Aliyun player SDK's VidAuth: a video played by id with a play auth.
package com.aliyun.player.source;

public class VidAuth extends BaseSource {
}
