/*
 * Keeps an optional SettingListener and exposes an enable flag and apply methods that take a
 * ManagedPlayer. SettingListener receives that player and a source string.
 */
package com.aliyun.player;

public class PlayerSettings {

    private SettingListener listener = null;

    public PlayerSettings() {

    }

    public void setEnabled(boolean enabled) {

    }

    public void setSettingListener(SettingListener listener) {

    }

    public void applyDefaults(ManagedPlayer player) {

    }

    @Deprecated
    public void applySetting(ManagedPlayer player, SettingListener listener) {

    }

    public interface SettingListener {
        void onSetting(ManagedPlayer player, String source);
    }
}
