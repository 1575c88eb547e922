package com.aliyun.player;

import com.aliyun.player.source.LiveSts;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidMps;
import com.aliyun.player.source.VidSts;

/**
 * player的资源加载相关配置方法
 */
public interface SourceLoader extends Player  {
    /**
     * 设置VidAuth播放源
     */
    void loadVidAuth(VidAuth vidAuth);

    /**
     * 设置直播播放
     */
    void loadLiveSts(LiveSts liveSts);

    /**
     * 设置普通播放源
     */
    void loadUrlSource(UrlSource urlSource);

    /**
     * 设置VidMps播放源
     */
    void loadVidMps(VidMps vidMps);

    /**
     * 设置VidSts播放源
     */
    void loadVidSts(VidSts vidSts);

    /**
     * 设置sts播放源
     */
    void loadStsInfo(StsInfo stsInfo);

}
