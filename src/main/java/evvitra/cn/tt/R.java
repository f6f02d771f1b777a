package evvitra.cn.tt;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 2131492905;

        private string() {
        }
    }

}
