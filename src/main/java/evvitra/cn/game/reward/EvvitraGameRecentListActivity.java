/*
 * Shows contest games without tabs. onCreate reads the game list from the "NewGameBean" extra and
 * finishes when it is missing or empty. Otherwise it places a single RewardListFragment, created
 * with both flags false, into fl_evvitra. onDestroy removes that fragment again.
 */
package evvitra.cn.game.reward;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.List;

import evvitra.cn.game.R;
import evvitra.cn.game.reward.javabean.EvvitraGameRewardListBean;

/**
 * 游戏大赛不做分类的主页面
 */
public class EvvitraGameRecentListActivity extends FragmentActivity {

    private List<EvvitraGameRewardListBean.ListBean.GameBean> gameBeans;

    private RewardListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evvitra_js);
        gameBeans = (List<EvvitraGameRewardListBean.ListBean.GameBean>) getIntent().getSerializableExtra("NewGameBean");
        if (gameBeans == null || gameBeans.isEmpty()) {
            //此处容错一下，以免出现问题
            finish();
            return;
        }
        fragment = RewardListFragment.newInstance(gameBeans, false, false);

        // replace swaps out whatever fragment is already in fl_evvitra, so fl_evvitra holds just
        // this one list.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_evvitra, fragment).commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fragment != null) {
            // By onDestroy the state has usually been saved, and a plain commit() would then throw
            // IllegalStateException, so commitAllowingStateLoss is used.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            fragment.onDestroy();

        }
    }
}
