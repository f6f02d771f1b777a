/*
 * Shows a vertical list of games passed in through fragment arguments. newInstance stores the list
 * and two flags in a Bundle. loadGames reads them back and, when the list is non-empty, showGames
 * attaches a RewardListAdapter in GAME_LIST mode, using the new-exposure flag as the adapter's
 * report switch. onCreateView always loads once, and onActivityCreated loads again unless lazy
 * loading is on. With lazy loading on, setUserVisibleHint and loadIfReady only track and reset the
 * view-created and visible flags.
 */
package evvitra.cn.game.reward;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.game.R;
import evvitra.cn.game.reward.javabean.EvvitraGameRewardListBean;

/**
 * 游戏中心，列表页面
 */
public class RewardListFragment extends Fragment {
    // 日志标签
    private static final String logTag = "evvitra.cn.game.reward.c";

    private RecyclerView recyclerView;
    private LinearLayout retryLayout;

    private List<EvvitraGameRewardListBean.ListBean.GameBean> games;
    private boolean newExposure;

    /**
     * The list must implement Serializable or the cast throws ClassCastException. The three keys
     * must match the ones read in loadGames and onActivityCreated.
     */
    public static RewardListFragment newInstance(List<EvvitraGameRewardListBean.ListBean.GameBean> games, boolean lazyLoad, boolean newExposure) {
        RewardListFragment rewardListFragment = new RewardListFragment();
        Bundle args = new Bundle();
        args.putSerializable("evvitra_mediaString", (Serializable) games);
        args.putBoolean("evvitra_New_Exposure", newExposure);
        args.putBoolean("evvitra_Lazy_Load", lazyLoad);
        rewardListFragment.setArguments(args);
        return rewardListFragment;
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        viewCreated = true;
        // Inflating with a null parent drops the layout_ attributes of the layout's root element.
        View view = layoutInflater.inflate(R.layout.evvitra_fragment_reward_list, null);
        recyclerView = view.findViewById(R.id.rv_reward_list);
        retryLayout = view.findViewById(R.id.evvitra_retry);
        progressBar = view.findViewById(R.id.evvitra_progressbar);
        retryButton = view.findViewById(R.id.evvitra_click_retry);
        // Retry shows the progress bar, hides itself and rereads the arguments. With an empty list
        // nothing else changes, so the progress bar stays visible.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (retryButton != null) {
                    retryButton.setVisibility(View.GONE);
                }
                loadGames();
            }
        });
        loadGames();//load data
        return view;
    }

    ProgressBar progressBar;
    TextView retryButton;

    private boolean viewCreated;
    private boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getUserVisibleHint returns the value super just stored, so this branches on
        // isVisibleToUser.
        if (this.getUserVisibleHint()) {
            userVisible = true;
            loadIfReady();
        } else {
            userVisible = false;
        }
    }

    /**
     * Once the view exists and the fragment is visible, both flags are reset to false; the method
     * starts no loading itself.
     */
    private void loadIfReady() {
        if (viewCreated && userVisible) {
            viewCreated = false;
            userVisible = false;
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Defaults to lazy when the key is missing, though newInstance always writes it.
        if (getArguments().getBoolean("evvitra_Lazy_Load", true)) {
            loadIfReady();
        } else {
            // Non-lazy mode runs loadGames a second time. The new layout manager and adapter
            // replace the ones set in onCreateView, and the new adapter starts with its exposure
            // flag on again.
            loadGames();
        }
    }

    final void loadGames() {
        Bundle args = getArguments();
        // Unchecked cast: a list of another element type would only fail later, when the adapter
        // reads an item.
        games = (List<EvvitraGameRewardListBean.ListBean.GameBean>) args.getSerializable("evvitra_mediaString");
        newExposure = args.getBoolean("evvitra_New_Exposure");
        AppUtil.log(logTag, "initLoad:");
        // A null or empty list leaves the RecyclerView without an adapter and the progress and
        // retry views as they were.
        if (games != null && games.size() > 0) {
            showGames(games);
        }
    }

    /**
     * 展示游戏列表
     */
    private void showGames(List<EvvitraGameRewardListBean.ListBean.GameBean> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The listExposureEnabled argument is false because GAME_LIST rows check only
        // gridExposureEnabled, so newExposure alone decides whether the newmorepage report is
        // sent.
        RewardListAdapter rewardListAdapter = new RewardListAdapter(getActivity(), list, RewardListAdapter.DisplayMode.GAME_LIST, false, newExposure);
        recyclerView.setAdapter(rewardListAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());//条目添加动画
        // Declares that item changes do not alter the RecyclerView's own size, which lets it skip
        // a relayout of itself on adapter updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }
}
