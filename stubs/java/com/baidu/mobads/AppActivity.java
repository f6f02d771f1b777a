// Stand-in for the Baidu Mobads ad SDK: AppActivity, the SDK's landing page settings.
package com.baidu.mobads;

public class AppActivity {
    public static void setActionBarColorTheme(ActionBarColorTheme theme) {
    }

    public enum ActionBarColorTheme {
        ACTION_BAR_BLUE_THEME
    }
}
