package evvitra.cn.ad.core;

import android.app.Application;

/**
 * Entry of the SDK's own ad source; it only keeps the application.
 */
public class EvvitraCnManager {
    private static EvvitraCnManager instance;
    private Application application;

    /**
     * Lazy singleton; synchronized so concurrent first calls share one instance.
     */
    public static synchronized EvvitraCnManager getInstance() {
        if (instance == null) {
            instance = new EvvitraCnManager();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }
}
