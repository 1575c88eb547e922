// Stand-in for the Aliyun player SDK's TrackEvent: a demuxer event about a track.
package com.aliyun.player.event;

public class TrackEvent {
}
