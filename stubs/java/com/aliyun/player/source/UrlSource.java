// Stand-in for the Aliyun player SDK's UrlSource: a source played from its URL.
package com.aliyun.player.source;

public class UrlSource extends BaseSource {
}
