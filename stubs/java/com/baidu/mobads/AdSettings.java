// Stand-in for the Baidu Mobads ad SDK: AdSettings.
package com.baidu.mobads;

public class AdSettings {
    public static void setSupportHttps(boolean b) {
    }
}
