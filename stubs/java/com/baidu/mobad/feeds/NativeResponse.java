// Stand-in for the Baidu Mobads ad SDK: NativeResponse, a feed ad (only named as a field type).
package com.baidu.mobad.feeds;

public interface NativeResponse {
}
