// Stand-in for the Aliyun player SDK's ManagedPlayer: a player whose settings PlayerSettings applies.
package com.aliyun.player;

public interface ManagedPlayer extends Player {
}
