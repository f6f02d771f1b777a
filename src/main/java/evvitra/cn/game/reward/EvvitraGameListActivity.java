/*
 * Shows contest game lists in tabs. onCreate reads the page beans from the "NewBeanNewpage" extra
 * and builds one RewardListFragment page per bean in a ViewPager. The TabLayout takes its tab
 * titles from the bean names. The activity finishes at once when the extra is missing or empty, so
 * the adapter is only ever built with at least one bean.
 */
package evvitra.cn.game.reward;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import evvitra.cn.game.R;
import evvitra.cn.game.reward.javabean.EvvitraGameRewardListBean;

/**
 * 游戏大赛TAP分类列表页面
 */
public class EvvitraGameListActivity extends FragmentActivity {

    private TabLayout tabLayout;         // 分类tab
    private ViewPager viewPager;         // 控制游戏大赛列表和切换效果
    private List<EvvitraGameRewardListBean.ListBean.NewBean.NewpageBean> pageBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evvitra_activity_category_list);

        // The serialized extra must really be an ArrayList, because this cast throws
        // ClassCastException for any other type.
        pageBeans = (ArrayList<EvvitraGameRewardListBean.ListBean.NewBean.NewpageBean>) getIntent().getSerializableExtra("NewBeanNewpage");
        if (pageBeans == null || pageBeans.isEmpty()) {
            finish();
            return;
        }
        tabLayout = findViewById(R.id.tl_category_item);
        viewPager = findViewById(R.id.vp_category_item);
        viewPager.setOffscreenPageLimit(8);   //缓存更多页面，不销毁item里面的fragment
        viewPager.setAdapter(new CategoryPagerAdapter(pageBeans));
        // setupWithViewPager builds the tabs from the adapter's getCount and getPageTitle, so it
        // has to run after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int item = tab.getPosition();
                // Passing false jumps straight to the tapped page without the smooth-scroll
                // animation.
                viewPager.setCurrentItem(item, false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    /**
     * 分类tab
     */
    public final class CategoryPagerAdapter extends FragmentPagerAdapter {

        private List<RewardListFragment> fragments;
        private List<EvvitraGameRewardListBean.ListBean.NewBean.NewpageBean> pageBeans;


        /**
         * Creates every fragment up front, one per bean in list order; the last newInstance flag
         * is true only for position 0. With an empty list, fragments would stay null and getCount
         * would fail, which the check in onCreate rules out.
         */
        public CategoryPagerAdapter(List<EvvitraGameRewardListBean.ListBean.NewBean.NewpageBean> pageBeans) {
            super(getSupportFragmentManager());
            this.pageBeans = pageBeans;
            if (pageBeans != null && pageBeans.size() > 0) {
                fragments = new ArrayList<>();
                for (int i = 0; i < pageBeans.size(); i++) {
                    fragments.add(RewardListFragment.newInstance(pageBeans.get(i).getList(), true, i == 0));
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null bean gets an empty tab title rather than throwing on getName.
            if (pageBeans.get(position) == null) {
                return "";
            }
            return pageBeans.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            // getItem returns the prebuilt fragment for that position, so the same instance is
            // handed back each time it is asked for.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed whenever
            // notifyDataSetChanged is called, so it re-adds them through getItem.
            return POSITION_NONE;
        }
    }
}
