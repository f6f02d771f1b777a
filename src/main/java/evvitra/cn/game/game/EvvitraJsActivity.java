package evvitra.cn.game.game;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import evvitra.cn.game.R;
import evvitra.cn.game.core.EvvitraGameManager;

/**
 * Hosts the shared EvvitraFragment held by EvvitraGameManager.
 */
public class EvvitraJsActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evvitra_js);
        // Adding the single shared fragment again after it was attached elsewhere would fail,
        // since a Fragment can belong to one manager only. Replace drops the copy restored after
        // recreation, which lacks the shared instance's vmedia.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_evvitra, EvvitraGameManager.getInstance().getEvvitraFragment())
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EvvitraFragment evvitraFragment = EvvitraGameManager.getInstance().getEvvitraFragment();
        if (evvitraFragment != null) {
            evvitraFragment.onDestroy();
        }
    }
}
