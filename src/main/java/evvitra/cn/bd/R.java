package evvitra.cn.bd;

/**
 * <p>Title:R</>
 * <p>Description: 资源文件 </p>
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131492905;


    }
}
