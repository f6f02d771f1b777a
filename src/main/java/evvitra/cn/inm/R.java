package evvitra.cn.inm;

public final class R {

    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131492905;
    }

    public static final class styleable {
        public static final int[] CountDownView = {2130903094, 2130903105, 2130903106, 2130903515, 2130903543, 2130903544};
        public static final int CountDownView_background_color = 0x00000000;
        public static final int CountDownView_border_color = 0x00000001;
        public static final int CountDownView_border_width = 0x00000002;
        public static final int CountDownView_text = 0x00000003;
        public static final int CountDownView_text_color = 0x00000004;
        public static final int CountDownView_text_size = 0x00000005;

        private styleable() {
        }
    }

    public static final class id {
        public static final int countDownView = 2131230788;
        public static final int fullscreen_view = 2131230817;
        public static final int evvitra_container = 2131231208;
        public static final int evvitra_desc = 2131231209;
        public static final int evvitra_icon = 2131231214;
        public static final int evvitra_img = 2131231215;
        public static final int evvitra_title = 2131231227;
        public static final int evvitra_topLayout = 2131231228;

        private id() {
        }
    }

    public static final class layout {
        public static final int evvitra_native = 2131427476;
        public static final int evvitra_splash = 2131427480;

        private layout() {
        }
    }

    public static final class attr {
        public static final int background_color = 2130903094;
        public static final int border_color = 2130903105;
        public static final int border_width = 2130903106;
        public static final int text = 2130903515;
        public static final int text_color = 2130903543;
        public static final int text_size = 2130903544;

        private attr() {
        }
    }
}
