package com.aliyun.player;

import com.aliyun.player.source.StsInfo;

/**
 * 动态sts设置播放列表接口
 */
public interface StsPlaylist extends SourceLoader {
    /**
     * 当前是否有下一个sourceId
     */
    boolean hasNext();

    /**
     * 切换到下一个sourceId播放
     */
    boolean moveToNext();

    /**
     * 设置当前播放的位置
     */
    void setIndex(int index);

    /**
     * 返回当前播放的sourceId
     */
    String getCurrentSource();

    /**
     * 设置当前播放，类似setIndex，但是参数是sourceId
     */
    void setCurrentSource(String sourceId);

    /**
     * 移除指定位置的sourceId
     */
    void removeAt(int position);

    /**
     * 清空列表
     */
    void clear();

    /**
     * 获取列表长度
     */
    int getPlaylistSize();

    /**
     * 判断列表是否包含某个sourceId
     */
    boolean containsSource(String sourceId);

    /**
     * 添加sourceId
     */
    void addSource(String sourceId);

    /**
     * 设置sourceId的sts信息
     */
    boolean setSts(String sourceId, StsInfo stsInfo);

    /**
     * 更新sts
     */
    boolean updateSts(StsInfo stsInfo);

    /**
     * 添加sts信息
     */
    boolean addStsSource(StsInfo info);

    /**
     * 设置sourceId的字段
     */
    void setSourceFields(String sourceId, String value);

    /**
     * 添加sourceId的字段
     */
    void addSourceFields(String sourceId, String value);
}
