// Stand-in for the Aliyun player SDK's EventType: kinds of player log events.
package com.aliyun.player.event;

public enum EventType {
    /** The demuxer names the trace id of the stream it opened. */
    DemuxerTraceID
}
