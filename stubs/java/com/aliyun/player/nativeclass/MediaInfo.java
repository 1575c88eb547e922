// Stand-in for the Aliyun player SDK's MediaInfo: what the player knows of the media it opened (here, its URL).
package com.aliyun.player.nativeclass;

public class MediaInfo {
    /** Kinds of media info, asked for by ordinal; the stand-in knows one kind of info only. */
    public enum MediaInfoType {
    }

    private final String url;

    public MediaInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
