// Stand-in for the MSA OAID SDK (miit_mdid): com.bun.miitmdid.core.JLibrary.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    /** Nothing to load in the stand-in. */
    public static void InitEntry(Context context) {
    }
}
