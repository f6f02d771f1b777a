/*
 * Builds the game-list screen: a login and balance block, a recently played row, recommended and
 * new-game sections, and a tabbed pager with one page per category. onCreateView binds the views
 * and calls loadRewardList, which first shows the stored user through refreshUserInfo and then
 * fetches the list; showRewardList spreads the parsed response over the sections. showUserInfo
 * either fills in the name and balance with a cash-out click, or sets up a login click whose
 * result returns through onActivityResult. onResume reads the user again after an account bind or
 * a balance change. One instance is kept in a static field until destroy clears it, and the public
 * static balanceChanged flag and EvvitraGameUtil.currentUser are state held outside any one
 * fragment.
 */
package evvitra.cn.game.reward;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import evvitra.cn.base.network.HttpUtils;
import evvitra.cn.base.network.util.HttpCallBack;
import evvitra.cn.base.network.util.EvvitraNetCallBack;
import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.game.R;
import evvitra.cn.game.core.EvvitraGameManager;
import evvitra.cn.game.game.GameCounter;
import evvitra.cn.game.reward.javabean.EvvitraGameRewardListBean;
import evvitra.cn.game.reward.javabean.EvvitraGameUserInfo;
import evvitra.cn.game.ui.ObservableScrollView;
import evvitra.cn.game.utils.AccountApi;
import evvitra.cn.game.utils.StatusBarUtil;
import evvitra.cn.game.utils.EvvitraGameUtil;
import evvitra.cn.game.utils.EvvitraViewPager;

import static evvitra.cn.game.reward.RewardListAdapter.DisplayMode.GAME_GRID_NINE;
import static evvitra.cn.game.reward.RewardListAdapter.DisplayMode.GAME_GRID_ORIENTATION;

/**
 * 游戏列表 Fragment
 */
public class EvvitraRewardFragment extends Fragment {

    private static final String TAG = EvvitraRewardFragment.class.getName();
    /**
     * Single shared instance, handed out by newInstance and cleared by destroy.
     */
    private static EvvitraRewardFragment instance;
    /**
     * Starts true so the first scroll after the pager is built measures contentHeight. onResume
     * sets it again when it adds the recent row, because that row changes the height above the
     * tabs.
     */
    boolean needsHeightUpdate = true;
    LinearLayout loginLayout;
    /**
     * Scroll offset, in pixels, at which the top tab bar appears; it stays 0 until
     * updateContentHeight first runs.
     */
    int contentHeight;
    private ImageView userProfile;
    private TextView userGold, userCash, cashButton,message;
    /**
     * Set when the user leaves the cash-out dialog to bind an account. While it is true, onResume
     * asks the server whether an account id is now present. It is cleared by the dialog's cancel
     * button or by a response that carries an id.
     */
    private boolean bindPending = false;
    private EvvitraViewPager viewPager;
    private TabLayout tabLayout;
    private LinearLayoutManager layoutManager;
    private TextView userName;
    LinearLayout recentLayout, moreLayout;
    private RecyclerView recentRecycler;
    RecyclerView recommendRecycler;
    RecyclerView newRecycler;
    private RewardListAdapter gameAdapter;
    TextView recommendTitle;
    private TextView newTitle;
    private LinearLayout retryLayout;
    ProgressBar progressBar;
    TextView retryButton;
    FragmentActivity activity;
    TabLayout topTabLayout;
    private ObservableScrollView scrollView;
    private TextView newMore;
    /**
     * Read from EvvitraGameManager in onCreateView and used only to decide whether loginLayout is
     * shown.
     */
    private boolean rewardEnabled;

    /**
     * 初始化 RewardFragment，已创建时返回已有实例
     *
     * @param vmedia 列表请求使用的 vmedia
     * @return EvvitraRewardFragment
     */
    public static EvvitraRewardFragment newInstance(String vmedia) {
        // Only the first call creates the fragment and stores its vmedia. Later calls return that
        // same instance and do not apply their vmedia argument until destroy resets the field.
        if (instance == null) {
            instance = new EvvitraRewardFragment();
            instance.vmedia = vmedia;
            AppUtil.log(TAG, "initFragment vmedia:" + vmedia);
        }
        return instance;
    }

    String vmedia;
    /**
     * When true, onResume redraws the user block from EvvitraGameUtil.currentUser; this class only
     * reads the flag.
     */
    public static boolean balanceChanged = false;
    /**
     * Shared by tabLayout and topTabLayout, so a tap on either bar jumps the pager to that page at
     * once, without the smooth-scroll animation.
     */
    TabLayout.BaseOnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition(), false);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };
    /**
     * Request code for the login/register screen; onActivityResult matches it together with result
     * code 1001.
     */
    private static final int REQUEST_CODE = 1000;

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout_ attributes on the XML root are not applied
        // against container.
        View view = inflater.inflate(R.layout.evvitra_fragment_reward_js, null);
        recentRecycler = view.findViewById(R.id.rv_recent);
        scrollView = view.findViewById(R.id.scroll_view);
        moreLayout = view.findViewById(R.id.more_linear);
        recommendRecycler = view.findViewById(R.id.rv_recommend);
        newRecycler = view.findViewById(R.id.rv_new);
        retryLayout = view.findViewById(R.id.evvitra_retry);
        progressBar = view.findViewById(R.id.evvitra_progressbar);
        retryButton = view.findViewById(R.id.evvitra_click_retry);
        tabLayout = view.findViewById(R.id.tl_item);
        topTabLayout = view.findViewById(R.id.tl_item_top_tab);
        viewPager = view.findViewById(R.id.vp_item);
        recommendTitle = view.findViewById(R.id.tv_recommend);
        newTitle = view.findViewById(R.id.tv_new);
        recentLayout = view.findViewById(R.id.ll_recent);
        loginLayout = view.findViewById(R.id.ll_uer_login);
        message=view.findViewById(R.id.tv_message);
        /* 显示用户信息（头像、昵称） */
        userName = view.findViewById(R.id.tv_user_name);
        userProfile = view.findViewById(R.id.iv_user_profile);
        userGold = view.findViewById(R.id.tv_user_gold);
        userCash = view.findViewById(R.id.tv_user_cash);
        cashButton = view.findViewById(R.id.tv_get_cash);
        // Cached for the callbacks below, which use it to build intents and to reach the context
        // and application.
        activity = getActivity();
        rewardEnabled = EvvitraGameManager.getInstance().isReward();
        /* 最近玩过 View 点击更多 */
        view.findViewById(R.id.tv_recent_more).setOnClickListener(view1 -> {
            // Stored recent games are read on each click, so the list includes games played after
            // the view was built; nothing opens when there are none.
            List<EvvitraGameRewardListBean.ListBean.GameBean> recentGameList = EvvitraGameUtil.getRecentGames(activity.getApplication());
            if (recentGameList != null && recentGameList.size() > 0) {
                Intent intent = new Intent(activity, EvvitraGameRecentListActivity.class);
                intent.putExtra("NewGameBean", (Serializable) recentGameList);
                startActivity(intent);
            }
        });
        newMore = view.findViewById(R.id.tv_new_more);

        // The login and balance block is shown only when rewards are enabled in EvvitraGameManager.
        if (rewardEnabled) {
            loginLayout.setVisibility(View.VISIBLE);
        } else {
            loginLayout.setVisibility(View.GONE);
        }
        // Retry shows the spinner, hides the button and repeats the whole load, including the user
        // refresh.
        retryButton.setOnClickListener(view1 -> {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (retryButton != null) {
                retryButton.setVisibility(View.GONE);
            }
            loadRewardList(vmedia);
        });
        loadRewardList(vmedia);
        return view;
    }

    /**
     * Shows the stored user and requests the game list.
     *
     * @param vmedia vmedia sent with the list request
     */
    private void loadRewardList(String vmedia) {
        // The stored user is shown first, so the login block is filled even if the list request
        // below fails.
        EvvitraGameUserInfo userInfo = EvvitraGameUtil.getUserInfo(activity.getApplicationContext());
        refreshUserInfo(userInfo);
        // The list request carries the fragment's vmedia and the vdid from EvvitraGameManager.
        String url = "https://gamelist.example/list?vmedia=" + vmedia + "&vdid=" + EvvitraGameManager.getInstance().getVdid();
        HttpUtils.getInstance().get(url, null, true, new HttpCallBack() {
            @Override
            public void onSuccess(String response, String msg) {
                if (retryLayout != null) {
                    retryLayout.setVisibility(View.GONE);
                }
                AppUtil.log(TAG, "onSuccess:" + response);
                // Gson maps the JSON body onto EvvitraGameRewardListBean. showRewardList returns
                // without changes on a null result or a missing list.
                EvvitraGameRewardListBean gameRewardListBean = new Gson().fromJson(response, EvvitraGameRewardListBean.class);
                showRewardList(gameRewardListBean);
            }

            @Override
            public void onFail(final int code, String errorMessage, String detail) {
                AppUtil.log(TAG, "Response fail:" + code + "++errorMessage:" + errorMessage);
                // On failure the retry layout is shown with its button visible and the spinner
                // hidden, leaving the user to start loadRewardList again.
                if (retryLayout != null) {
                    retryLayout.setVisibility(View.VISIBLE);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (retryButton != null) {
                    retryButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Called when a category page is selected.
     *
     * @param position selected page
     */
    public final void updateTabIndicator(int position) {
        // Runs from the pager's page listener: the pager gets the new position and the current tab
        // bar height, and requestLayout makes it measure again.
        viewPager.reset();
        viewPager.setCurrentPosition(position);
        viewPager.setTabHeight(tabLayout.getHeight());
        viewPager.requestLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the recent adapter exists, it is only refreshed when EvvitraGameUtil.rewardChanged is
        // set. Otherwise the recent section is built here if stored recent games exist.
        if (gameAdapter != null) {
            if (EvvitraGameUtil.rewardChanged) {
                recentLayout.setVisibility(View.VISIBLE);
                gameAdapter.notifyDataSetChanged();
            }
        } else {
            List<EvvitraGameRewardListBean.ListBean.GameBean> recentGameList = EvvitraGameUtil.getRecentGames(activity.getApplication());
            if (recentGameList.size() > 0) {
                recentLayout.setVisibility(View.VISIBLE);
                // GAME_GRID_ORIENTATION with both flags false matches the recent row built in
                // showRewardList, so either path produces the same row.
                gameAdapter = new RewardListAdapter(activity, recentGameList, GAME_GRID_ORIENTATION, false, false);
                recentRecycler.setLayoutManager(layoutManager);
                recentRecycler.setAdapter(gameAdapter);
                recentRecycler.setItemAnimator(new DefaultItemAnimator());
                recentRecycler.setHasFixedSize(true);
                recentRecycler.setNestedScrollingEnabled(false);
                // 重新计算内容高度
                needsHeightUpdate = true;
            } else {
                recentLayout.setVisibility(View.GONE);
            }
        }

        // After the bind screen, the stored uid is used to fetch the user again. With no stored
        // uid the method returns here, which also skips the balance redraw below.
        if (bindPending) {
            EvvitraGameUserInfo userInfo = EvvitraGameUtil.getUserInfo(activity.getApplicationContext());
            if (userInfo == null || userInfo.getData() == null || TextUtils.isEmpty(userInfo.getData().getUid())) {
                return;
            }
            EvvitraGameUserInfo.DataBean data = userInfo.getData();
            AccountApi.requestUserInfo(AccountApi.RequestMethod.GET, data.getUid(), new EvvitraNetCallBack<EvvitraGameUserInfo>() {
                @Override
                public void onSuccess(EvvitraGameUserInfo gameUserInfo) {
                    // A null response or a non-zero code leaves bindPending set, so the check
                    // repeats on the next resume.
                    if (gameUserInfo == null || gameUserInfo.getCode() != 0) {
                        AppUtil.log(TAG, "绑定支付宝失败+++");
                        return;
                    }
                    // An empty ali_id means the account is still unbound; bindPending stays true
                    // for the next resume.
                    if (gameUserInfo.getData() == null || TextUtils.isEmpty(gameUserInfo.getData().getAli_id())) {
                        AppUtil.log(TAG, "绑定支付宝失败++");
                        return;
                    }
                    // The user is saved before it is shown, and showUserInfo reads
                    // EvvitraGameUtil.currentUser rather than gameUserInfo.
                    EvvitraGameUtil.saveUserInfo(activity.getApplicationContext(), gameUserInfo);
                    AppUtil.log(TAG, "绑定支付宝账号成功，可以申请提现");
                    showUserInfo(EvvitraGameUtil.currentUser);
                    bindPending = false;
                }

                @Override
                public void onFail(int code, String desc) {
                    AppUtil.log(TAG, "绑定支付宝失败" + desc);
                }
            });
        }

        if (EvvitraGameUtil.currentUser != null && EvvitraGameUtil.currentUser.getData() != null) {
            AppUtil.log(TAG, "isChange，isChange" + balanceChanged + EvvitraGameUtil.currentUser.getData().getBalance());

        }
        if (balanceChanged) {
            showUserInfo(EvvitraGameUtil.currentUser);
        }
    }

    /**
     * Clears the shared instance so the next newInstance builds a fresh fragment, and resets
     * GameCounter and the current user held in EvvitraGameUtil.
     */
    public void destroy() {
        if (instance != null) {
            instance.onDestroy();
            instance = null;
        }
        GameCounter.clear();
        EvvitraGameUtil.currentUser = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @android.support.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtil.log(TAG, "onActivityResultrequestCode=" + requestCode + "+++resultCode:" + resultCode);
        // REQUEST_CODE comes from the login click. Only result 1001 carries a
        // "evvitraGameUserInfo" extra to display.
        if (requestCode == REQUEST_CODE && resultCode == 1001) {
            // The result Intent must hold a Serializable EvvitraGameUserInfo under this key; a
            // null extra leaves the block unchanged.
            EvvitraGameUserInfo userInfo = (EvvitraGameUserInfo) data.getSerializableExtra("evvitraGameUserInfo");
            if (userInfo != null) {
                showUserInfo(userInfo);
            }
        }

    }

    /**
     * Reloads the user from the server when a uid is stored, then shows it.
     *
     * @param userInfo stored user info
     */
    private void refreshUserInfo(final EvvitraGameUserInfo userInfo) {
        // Without a stored uid no request is made. The name shows the login prompt, and
        // showUserInfo decides from the same object whether to show a balance or install the login
        // click.
        if (userInfo == null || userInfo.getData() == null || TextUtils.isEmpty(userInfo.getData().getUid())) {
            if (userName != null) {
                userName.setText("请登录");
            }
            showUserInfo(userInfo);
        } else {
            EvvitraGameUserInfo.DataBean data = userInfo.getData();
            // With a uid, the server copy replaces the stored one. Both callbacks end in
            // showUserInfo, so the block is set up whether the request succeeds or fails.
            AccountApi.requestUserInfo(AccountApi.RequestMethod.GET, data.getUid(), new EvvitraNetCallBack<EvvitraGameUserInfo>() {
                @Override
                public void onSuccess(EvvitraGameUserInfo gameUserInfo) {
                    if (gameUserInfo != null) {
                        // A non-zero code marks the session as expired. The response is still
                        // saved, and showUserInfo sets up the login click for it.
                        if (gameUserInfo.getCode() != 0) {
                            if (userName != null) {
                                userName.setText("账号已过期，请重新登录");
                            }
                        }
                        // Saved even when the code is non-zero, so later reads of the stored user
                        // see the expired state; showUserInfo then takes its login branch and
                        // keeps the prompt.
                        EvvitraGameUtil.saveUserInfo(activity, gameUserInfo);
                    }
                    showUserInfo(gameUserInfo);
                }

                @Override
                public void onFail(int code, String desc) {
                    if (userName != null) {
                        userName.setText("请重新登录");
                    }
                    // On failure the stored copy goes to showUserInfo. If it is a valid user, its
                    // name replaces the prompt set just above.
                    showUserInfo(userInfo);
                }
            });
        }
    }

    /**
     * Shows name and balance, or sets up the login click when there is no signed-in user.
     *
     * @param userInfo userInfo
     */
    private void showUserInfo(final EvvitraGameUserInfo userInfo) {
        // Only a user with code 0 and non-null data counts as signed in. Null, an error code or
        // missing data all fall to the login branch.
        if (userInfo != null && userInfo.getCode() == 0 && userInfo.getData() != null) {
            final EvvitraGameUserInfo.DataBean data = userInfo.getData();
            // Concatenating with an empty string turns a null name into the text "null" rather
            // than throwing.
            userName.setText(data.getUser_name() + "");

            // Signed-in users get an empty click handler, which replaces any login click set by an
            // earlier call.
            loginLayout.setOnClickListener(view -> {
            });
            int balance = data.getBalance();
            // Negative balances are shown as 0 coins.
            userGold.setText((balance > 0 ? balance : 0) + "金币");
            userCash.setVisibility(View.VISIBLE);
            // The cash estimate works out to balance / 10000 yuan. For example, 25000 coins give
            // 25000 × 0.01 × 100 / 10000 = 2.50, formatted to two decimals; a balance of 0 or less
            // shows 0.00.
            userCash.setText("约" + String.format("%.2f", balance > 0 ? balance * 0.01 * 100 / 10000 : 0.00) + "元");
            cashButton.setOnClickListener(view -> {
                // The bind dialog appears when ali_id is empty or the literal NULL in any case,
                // and a uid exists. Otherwise, including when the uid is empty, the cash-out
                // screen opens directly.
                if ((TextUtils.isEmpty(data.getAli_id()) || data.getAli_id().equalsIgnoreCase("NULL")) && !TextUtils.isEmpty(data.getUid())) {
                    android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(activity);
                    alertDialog.setTitle("提现");
                    alertDialog.setMessage("提现申请，请您先绑定支付宝账号！");
                    alertDialog.setPositiveButton("绑定", (dialog, whichButton) -> {
                        // bindPending is set before leaving, so coming back to this fragment
                        // triggers the account check in onResume.
                        bindPending = true;
                        startActivity(new Intent(activity, EvvitraUserCashActivity.class)
                                .putExtra("game_uid", data.getUid()));
                    });
                    alertDialog.setNegativeButton("取消", (dialog, which) -> {
                        bindPending = false;
                    });
                    alertDialog.show();
                } else {
                    // The cash-out screen receives the uid and the raw coin balance, not the
                    // clamped value shown above.
                    Intent intent = new Intent(activity, EvvitraGetCashActivity.class)
                            .putExtra("game_uid", data.getUid())
                            .putExtra("game_coin", data.getBalance());
                    startActivity(intent);
                }
            });
        } else {
            loginLayout.setOnClickListener(view -> {
                // A current user with a uid and code 0 opens the register screen with isRegister
                // true; any other state opens it with false. Both use REQUEST_CODE, so the result
                // reaches onActivityResult.
                if (EvvitraGameUtil.currentUser != null && EvvitraGameUtil.currentUser.getData() != null
                        && !TextUtils.isEmpty(EvvitraGameUtil.currentUser.getData().getUid())
                        && EvvitraGameUtil.currentUser.getCode() == 0) {
                    startActivityForResult(new Intent(activity, EvvitraRegisterActivity.class)
                            .putExtra("isRegister", true), REQUEST_CODE);
                } else {
                    startActivityForResult(new Intent(activity, EvvitraRegisterActivity.class)
                            .putExtra("isRegister", false), REQUEST_CODE);
                }
            });
        }
    }

    /**
     * Fills the recent, recommended, new and category sections from the list response.
     *
     * @param rewardList list response
     */
    void showRewardList(final EvvitraGameRewardListBean rewardList) {
        // A missing body, list or new part stops here before any section is touched.
        if (rewardList == null) {
            return;
        }
        EvvitraGameRewardListBean.ListBean list = rewardList.getList();
        if (list == null || list.getNewX() == null) {
            return;
        }
        EvvitraGameRewardListBean.ListBean.NewBean newX = list.getNewX();
        if (newX == null) {
            return;
        }
        List<EvvitraGameRewardListBean.ListBean.NewBean.ListpageBean> listpage = newX.getListpage();

        final List<EvvitraGameRewardListBean.ListBean.NewBean.NewpageBean> newpage = newX.getNewpage();
        List<EvvitraGameRewardListBean.ListBean.NewBean.AllCategoryBean> all_category = newX.getAll_category();
        // Kept in a field because onResume reuses this horizontal manager when it builds the
        // recent row itself.
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        /* 最近玩过 */
        List<EvvitraGameRewardListBean.ListBean.GameBean> recentGameList = EvvitraGameUtil.getRecentGames(activity.getApplication());
        // The recent row is rebuilt from stored games on every load, replacing any adapter that
        // onResume made earlier.
        if (recentGameList.size() > 0) {
            recentLayout.setVisibility(View.VISIBLE);
            gameAdapter = new RewardListAdapter(activity, recentGameList, GAME_GRID_ORIENTATION, false, false);
            recentRecycler.setLayoutManager(layoutManager);
            recentRecycler.setAdapter(gameAdapter);
            recentRecycler.setItemAnimator(new DefaultItemAnimator());
            recentRecycler.setHasFixedSize(true);
            recentRecycler.setNestedScrollingEnabled(false);
        } else {
            recentLayout.setVisibility(View.GONE);
        }
        // The click handler captures newpage and opens the more-games screen only when it has
        // entries.
        newMore.setOnClickListener(v -> {
            if (newpage != null && newpage.size() > 0) {
                Intent intent = new Intent(activity, EvvitraGameListActivity.class);
                intent.putExtra("NewBeanNewpage", (Serializable) newpage);
                startActivity(intent);
            }
        });
        // Pages are matched by name; only the two names below fill a section. Pages with other
        // names or empty lists are skipped, and a repeated name refills the same section with the
        // later page.
        if (listpage != null && listpage.size() > 0) {
            for (int i = 0; i < listpage.size(); i++) {
                final EvvitraGameRewardListBean.ListBean.NewBean.ListpageBean listpageBean = listpage.get(i);
                if (listpageBean != null && listpageBean.getList() != null && !listpageBean.getList().isEmpty()) {
                    String name = listpageBean.getName();
                    switch (name) {
                        case "精品推荐":
                            recommendTitle.setVisibility(View.VISIBLE);
                            recommendTitle.setText(listpageBean.getName());
                            // Recommended games are laid out three per row.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
                            recommendRecycler.setLayoutManager(gridLayoutManager);
                            recommendRecycler.setAdapter(new RewardListAdapter(activity, listpageBean.getList(), GAME_GRID_NINE, true, false));
                            recommendRecycler.setItemAnimator(new DefaultItemAnimator());
                            recommendRecycler.setHasFixedSize(true);
                            recommendRecycler.setNestedScrollingEnabled(false);
                            break;
                        case "新品尝鲜":
                            newMore.setVisibility(View.VISIBLE);
                            newTitle.setVisibility(View.VISIBLE);
                            newTitle.setText(listpageBean.getName());
                            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(activity);
                            horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            newRecycler.setLayoutManager(horizontalLayoutManager);
                            newRecycler.setAdapter(new RewardListAdapter(activity, listpageBean.getList(), GAME_GRID_ORIENTATION, false, false));
                            newRecycler.setItemAnimator(new DefaultItemAnimator());
                            newRecycler.setHasFixedSize(true);
                            newRecycler.setNestedScrollingEnabled(false);
                            break;
                    }
                }
            }
        }

        /* 分类页 */
        // The pages live in this fragment's child manager, so a list that arrives after the
        // fragment has left its activity builds no pager.
        if (all_category != null && all_category.size() > 0 && isAdded()) {
            // Keeps up to eight pages on each side of the current one alive, so switching between
            // categories does not recreate their fragments.
            viewPager.setOffscreenPageLimit(8);
            viewPager.setAdapter(new CategoryPagerAdapter(all_category));
            // Both tab bars are bound to the same pager. The top bar is the copy that appears once
            // the page is scrolled past contentHeight.
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setCurrentPosition(0);
            topTabLayout.setupWithViewPager(viewPager);
            tabLayout.addOnTabSelectedListener(onTabSelectedListener);
            topTabLayout.addOnTabSelectedListener(onTabSelectedListener);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    updateTabIndicator(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // contentHeight is measured on the first scroll event after needsHeightUpdate is set,
            // when the views have real heights, not while the list is being filled.
            scrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
                @Override
                public void onScrollChanged(int scrollY) {
                    if (needsHeightUpdate) {
                        // 更新内容高度
                        updateContentHeight();
                        needsHeightUpdate = false;
                    }
                    // 更新顶部 TabLayout 的可见性
                    if (scrollY >= contentHeight) {
                        topTabLayout.setVisibility(View.VISIBLE);
                    } else {
                        topTabLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
        // Runs even when no category pager was built, passing the tab bar's height as it currently
        // stands.
        viewPager.setTabHeight(tabLayout.getHeight());
    }

    /**
     * Computes the scroll offset past which the top tab bar is shown.
     *
     * @return the new content height
     */
    int updateContentHeight() {
        // Sums the heights of everything above the category tabs, plus the status bar and
        // loginLayout's bottom margin. For example, login 300 + margin 20 + recent 250 + recommend
        // title 60 + grid 600 + more row 80 + new row 250 + status bar 70 = 1630 pixels. getHeight
        // is 0 for a view that has not been laid out yet.
        int loginLayoutHeight = loginLayout.getHeight();
        // The cast needs loginLayout's parent to supply MarginLayoutParams; otherwise it throws a
        // ClassCastException.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) loginLayout.getLayoutParams();
        int margin = marginLayoutParams.bottomMargin;
        int recentLayoutHeight = recentLayout.getHeight();
        int recommendTitleHeight = recommendTitle.getHeight();
        int recommendRecyclerHeight = recommendRecycler.getHeight();
        int moreLayoutHeight = moreLayout.getHeight();
        int newRecyclerHeight = newRecycler.getHeight();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        contentHeight = loginLayoutHeight + recentLayoutHeight + recommendTitleHeight + recommendRecyclerHeight + moreLayoutHeight + newRecyclerHeight + statusBarHeight + margin;
        return contentHeight;
    }

    /**
     * One page per game category.
     */
    public final class CategoryPagerAdapter extends FragmentPagerAdapter {
        /**
         * getPageTitle reads titles from this list by position, in step with pages.
         */
        private List<EvvitraGameRewardListBean.ListBean.NewBean.AllCategoryBean> categories;
        /**
         * Holds one RewardListFragment per category, built in the constructor; it stays null when
         * the category list is null or empty.
         */
        private List<RewardListFragment> pages;

        /**
         * @param allCategory categories shown as pages
         */
        public CategoryPagerAdapter(List<EvvitraGameRewardListBean.ListBean.NewBean.AllCategoryBean> allCategory) {
            // Pages are managed by this fragment's child manager.
            super(getChildFragmentManager());
            this.categories = allCategory;
            if (allCategory != null && allCategory.size() > 0) {
                pages = new ArrayList<>();
                for (int i = 0; i < allCategory.size(); i++) {
                    // Pages are created up front, one per category in list order, so index i in
                    // pages matches index i in categories.
                    pages.add(RewardListFragment.newInstance(allCategory.get(i).getList(), true, false));
                }
            }
        }

        @android.support.annotation.Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // A null category entry gets an empty title instead of throwing.
            if (categories.get(position) == null) {
                return "";
            }
            return categories.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment. FragmentPagerAdapter calls this only when the page is
            // not already in the child manager.
            return pages.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            // Throws if pages was never built, so the adapter needs a non-empty category list,
            // which showRewardList checks before creating it.
            return pages.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells ViewPager that no current page keeps its position, so a
            // notifyDataSetChanged call destroys and reinstantiates every page.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
