// Stand-in for the InMobi ad SDK: InMobiSdk, its entry point.
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk {
    private static String accountId;

    public static void init(Context context, String id) {
        accountId = id;
    }

    /**
     * Ignored in this stub; InMobi's SDK sets its log verbosity here.
     */
    public static void setLogLevel(LogLevel level) {
    }

    public enum LogLevel {
        DEBUG
    }
}
