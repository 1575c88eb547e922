// Stand-in for the Aliyun player SDK's Options: native player options, on or off as a whole.
package com.aliyun.player.nativeclass;

public class Options {
    public boolean enabled = true;
}
