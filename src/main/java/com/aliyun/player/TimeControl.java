/*
 * Extends Player with seeking, position, duration and single-source methods, plus its own progress
 * and position callback types.
 */
package com.aliyun.player;

import com.aliyun.player.source.BaseSource;

/**
 * 进度控制接口
 */
public interface TimeControl extends Player {
    /**
     * 跳到指定位置播放
     */
    void seekTo(long position);

    /**
     * 返回当前播放进度
     */
    long getPosition();

    /**
     * 设置位置回调
     */
    void setPositionListener(PositionListener listener);

    /**
     * 返回当前长度
     */
    long getDuration();

    /**
     * 设置进度回调
     */
    void setProgressListener(ProgressListener listener);

    /**
     * 设置单个播放源
     */
    void setSource(BaseSource videoSource);

    /**
     * 播放进度通知接口
     */
    interface ProgressListener {
        /**
         * This nested type hides Player's ProgressListener inside this interface. The
         * setProgressListener declared above is therefore an overload that takes three values, not
         * an override.
         */
        void onProgress(long duration, long progress, long buffered);
    }

    /**
     * 播放位置更新
     */
    interface PositionListener {
        void onPosition(long position);
    }
}
