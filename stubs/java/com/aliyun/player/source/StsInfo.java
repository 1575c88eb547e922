// Stand-in for the Aliyun player SDK's StsInfo: temporary (STS) credentials for a source.
package com.aliyun.player.source;

public class StsInfo {
}
