// Stand-in for the Baidu Mobads ad SDK: BaiduNative, the feed loader (never loaded by our code).
package com.baidu.mobad.feeds;

public class BaiduNative {
    public void destroy() {
    }
}
