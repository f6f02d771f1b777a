package evvitra.cn.ks;

/**
 * 资源id.
 *
 */
public final class R {
    private R() {
    }

    /**
     * string相关的.
     *
     */
    public static final class string {
        /**
         * private constructor.
         */
        private string() {
        }

        /**
         * 资源id.
         */
        public static final int app_name = 2131492905;
    }

    /**
     * layout相关的.
     *
     */
    public static final class layout {

        /**
         * private constructor.
         */
        private layout() {
        }

        /**
         * 资源id.
         */
        public static final int evvitra_splash_fragment = 2131427481;
    }

    /**
     * id相关的.
     *
     */
    public static final class id {

        /**
         * private constructor.
         */
        private id() {
        }

        /**
         * 资源id.
         */
        public static final int evvitra_splash_fl = 2131231225;
    }
}
