// Stand-in for the Aliyun player SDK's BaseSource: the base of every play source.
package com.aliyun.player.source;

public class BaseSource {
}
