/*
 * Shows the user's game coin balance with an approximate yuan value, lets them request a
 * withdrawal, and lists past withdrawals. onCreate starts a config request that sets the minimum
 * withdrawal. It then renders the balance passed in the intent and wires the button to a
 * CashCoinDialog whose callback validates the amount and calls requestGetCash. A successful
 * withdrawal updates the labels, gameCoin and the cached current user, sets
 * EvvitraRewardFragment.balanceChanged, and reloads the records. The balance labels are also
 * refreshed from the server when the cached user has a uid. loadRecords configures the
 * RecyclerView on the first non-empty response and afterwards only swaps the adapter's list.
 */
package evvitra.cn.game.reward;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import evvitra.cn.base.network.util.EvvitraNetCallBack;
import evvitra.cn.base.utils.ObjectSaveUtil;
import evvitra.cn.game.R;
import evvitra.cn.game.reward.cash.CashCoinDialog;
import evvitra.cn.game.reward.interfaces.GetCashCallBack;
import evvitra.cn.game.reward.javabean.EvvitraGameCashRecord;
import evvitra.cn.game.reward.javabean.EvvitraGameConfigBean;
import evvitra.cn.game.reward.javabean.EvvitraGameUserInfo;
import evvitra.cn.game.utils.AccountApi;
import evvitra.cn.game.utils.EvvitraGameUtil;

public class EvvitraGetCashActivity extends Activity {
    private static final String className = "evvitra.cn.game.reward.EvvitraGetCashActivity";
    private String gameUid;
    private RecyclerView recordList;
    private CashRecordAdapter recordAdapter;
    private ImageView backButton;
    private LinearLayout loadingView;
    TextView goldText;
    TextView cashText;
    private TextView getCashButton;
    private TextView goldLabel;
    private TextView cashLabel;
    private TextView dateLabel;
    private TextView stateLabel;

    /**
     * Starts as the "game_coin" extra (0 when absent) and is replaced by the balance a successful
     * withdrawal returns; the dialog and the second check in its callback read it.
     */
    private int gameCoin;

    /**
     * Stays 0 until the config request succeeds, so until then neither check in the dialog
     * callback rejects a non-negative amount.
     */
    int minCoinTransfer;//提现额度最小限制


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evvitra_get_cash);
        // The request is asynchronous; the view setup below runs without waiting for it, and a
        // failure leaves minCoinTransfer unchanged.
        AccountApi.requestGameConfig(new EvvitraNetCallBack() {
            @Override
            public void onSuccess(Object obj) {

                EvvitraGameConfigBean evvitraGameConfigBean = (EvvitraGameConfigBean) obj;
                // Only a response with code 0 updates the minimum and the saved copy; any other
                // code keeps the previous value.
                if (evvitraGameConfigBean != null && evvitraGameConfigBean.getCode() == 0) {
                    // The same config is also saved locally under "evvitra_game_config".
                    minCoinTransfer = evvitraGameConfigBean.getData().getMin_coin_transfer();
                    //存在本地
                    ObjectSaveUtil.saveObject(EvvitraGetCashActivity.this, "evvitra_game_config", evvitraGameConfigBean);

                }

            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
        getCashButton = findViewById(R.id.tv_get_cash);
        recordList = findViewById(R.id.rv_cash_record);
        goldText = findViewById(R.id.tv_user_gold);
        cashText = findViewById(R.id.tv_user_cash);
        backButton = findViewById(R.id.back_btn);
        loadingView = findViewById(R.id.ll_get_cash_loading);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gameUid = getIntent().getStringExtra("game_uid");
        gameCoin = getIntent().getIntExtra("game_coin", 0);
        // 金币换算成元（1万金币约1元）
        goldText.setText((gameCoin <= 0 ? 0 : gameCoin) + "金币");
        // The conditional's int 0 branch is promoted to double, so %.2f always gets a double.
        // Example: 25000 coins gives 1.0*25000*0.01*100/10000 = 2.5, shown as 约2.50元; a zero or
        // negative balance shows 约0.00元.
        cashText.setText("约" + String.format("%.2f", gameCoin > 0 ? (1.0 * gameCoin * 0.01 * 100 / 10000f) : 0) + "元");
        getCashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created on every click with the current gameCoin as text, so it
                // reflects any balance updated by an earlier withdrawal; it reports the chosen
                // amount through getCash.
                CashCoinDialog dialog = new CashCoinDialog(EvvitraGetCashActivity.this, gameCoin + "", new GetCashCallBack() {
                    @Override
                    public void getCash(int coin) {

                        // First rejects a requested amount below the minimum, then a balance below
                        // the minimum; neither check compares coin with gameCoin. For example,
                        // with a minimum of 10000, a request of 5000 stops here.
                        if (coin < minCoinTransfer) {

                            Toast.makeText(EvvitraGetCashActivity.this, "金币余额不足,最低提现金额1W金币", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (gameCoin < minCoinTransfer) {
                            Toast.makeText(EvvitraGetCashActivity.this, "当前提币数量不足1W金币", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The loading overlay is shown before the request, and both the success
                        // and the failure callback hide it again.
                        loadingView.setVisibility(View.VISIBLE);

                        AccountApi.requestGetCash(gameUid, coin, new EvvitraNetCallBack() {
                            @Override
                            public void onSuccess(Object obj) {

                                EvvitraGameUserInfo evvitraGameUserInfo = (EvvitraGameUserInfo) obj;
                                loadingView.setVisibility(View.GONE);
                                if (evvitraGameUserInfo != null && evvitraGameUserInfo.getCode() == 0) {

                                    // Code 0 with frozen_status set means the money is under
                                    // review, which gets a different toast; the code then goes on
                                    // to the same refresh steps as a completed withdrawal.
                                    if (evvitraGameUserInfo.getData() != null && evvitraGameUserInfo.getData().isFrozen_status()) {

                                        Toast.makeText(EvvitraGetCashActivity.this, "资金审核中。。。", Toast.LENGTH_SHORT).show();
                                    } else {

                                        Toast.makeText(EvvitraGetCashActivity.this, "提现成功", Toast.LENGTH_SHORT).show();
                                    }

                                    //刷新提现记录
                                    loadRecords();
                                    // This static flag tells EvvitraRewardFragment that the balance
                                    // has changed.
                                    EvvitraRewardFragment.balanceChanged = true;
                                    if (evvitraGameUserInfo.getData() != null) {
                                        int balance = evvitraGameUserInfo.getData().getBalance();
                                        goldText.setText((balance > 0 ? balance : 0) + "金币");
                                        // 金币换算成元（1万金币约1元）
                                        cashText.setText("约" + String.format("%.2f", balance > 0 ? (1.0 * balance * 0.01 * 100 / 10000f) : 0) + "元");

                                        // Keeps gameCoin equal to the server balance, so the next
                                        // dialog and the balance check use the new value.
                                        gameCoin = evvitraGameUserInfo.getData().getBalance();
                                        //缓存数据 更新值

                                        if (EvvitraGameUtil.currentUser != null && EvvitraGameUtil.currentUser.getData() != null) {

                                            // Updates the in-memory current user and then persists
                                            // it, so both the memory copy and the saved copy carry
                                            // the new balance.
                                            EvvitraGameUtil.currentUser.getData().setBalance(balance);
                                            EvvitraGameUtil.saveUserInfo(getApplicationContext(), EvvitraGameUtil.currentUser);

                                        }

                                    }
                                } else {

                                    Toast.makeText(EvvitraGetCashActivity.this, "提现失败请重试", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                loadingView.setVisibility(View.GONE);
                                Toast.makeText(EvvitraGetCashActivity.this, "提现失败请重试", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                });
                dialog.show();
            }
        });

        //从缓存信息获取uid，有uid才请求用户信息
        EvvitraGameUserInfo evvitraGameUserInfo = EvvitraGameUtil.getUserInfo(getApplicationContext());
        // The server refresh runs only when a cached user with a non-empty uid exists; otherwise
        // the labels keep the intent value.
        if (evvitraGameUserInfo != null && evvitraGameUserInfo.getData() != null && !TextUtils.isEmpty(evvitraGameUserInfo.getData().getUid())) {

            final EvvitraGameUserInfo.DataBean userdata = evvitraGameUserInfo.getData();
            AccountApi.requestUserInfo(AccountApi.RequestMethod.GET, userdata.getUid(), new EvvitraNetCallBack() {
                @Override
                public void onSuccess(Object obj) {

                    EvvitraGameUserInfo evvitraGameUserInfo = (EvvitraGameUserInfo) obj;
                    if (evvitraGameUserInfo != null && evvitraGameUserInfo.getCode() == 0) {
                        //有阿里id才更新余额
                        if (evvitraGameUserInfo.getData() != null) {

                            // The labels and cache are updated only when the returned user has a
                            // non-empty Ali id. Unlike the withdrawal path, gameCoin is not
                            // changed here and keeps the intent value.
                            if (!TextUtils.isEmpty(evvitraGameUserInfo.getData().getAli_id())) {

                                int balance = evvitraGameUserInfo.getData().getBalance();
                                goldText.setText((balance > 0 ? balance : 0) + "金币");
                                // 金币换算成元（1万金币约1元）
                                cashText.setText("约" + String.format("%.2f", balance > 0 ? (1.0 * balance * 0.01 * 100 / 10000f) : 0) + "元");


                                EvvitraGameUtil.saveUserInfo(getApplicationContext(), evvitraGameUserInfo);
                            }
                        }


                    }

                }

                @Override
                public void onFail(int code, String msg) {

                }
            });

        }

        // These header labels use the same ids as the record row layout, but they are found in the
        // activity's own layout.
        goldLabel = findViewById(R.id.tv_gold);
        cashLabel = findViewById(R.id.tv_cash);
        dateLabel = findViewById(R.id.tv_date);
        stateLabel = findViewById(R.id.tv_cash_state);

        //设置下中心
        dateLabel.setGravity(Gravity.CENTER_HORIZONTAL);

        //换下颜色
        int labelColor = getResources().getColor(R.color.evvitra_gray_color_949494);

        goldLabel.setTextColor(labelColor);
        cashLabel.setTextColor(labelColor);
        dateLabel.setTextColor(labelColor);
        stateLabel.setTextColor(labelColor);
        // First load of the withdrawal list; loadRecords runs again after each successful
        // withdrawal.
        loadRecords();
    }

    /**
     * 刷新提现记录
     */
    private void loadRecords() {
        // 加载提现记录
        AccountApi.requestCashRecord(gameUid, new EvvitraNetCallBack() {
            @Override
            public void onSuccess(Object obj) {
                EvvitraGameCashRecord evvitraGameCashRecord = (EvvitraGameCashRecord) obj;
                // A failed request, a null body or an empty list leaves whatever list is already
                // shown unchanged.
                if (evvitraGameCashRecord != null && evvitraGameCashRecord.getData() != null && evvitraGameCashRecord.getData().size() > 0) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(EvvitraGetCashActivity.this);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    // The RecyclerView is set up only once. Later responses just replace the list,
                    // which keeps repeated calls from stacking divider decorations; the layout
                    // manager built above is used only on this first pass.
                    if (recordAdapter == null) {
                        recordAdapter = new CashRecordAdapter(evvitraGameCashRecord.getData());
                        recordList.setLayoutManager(layoutManager);
                        recordList.setAdapter(recordAdapter);
                        recordList.setItemAnimator(new DefaultItemAnimator());
                        recordList.addItemDecoration(new DividerItemDecoration(EvvitraGetCashActivity.this, DividerItemDecoration.VERTICAL));
                        recordList.setHasFixedSize(true);
                        recordList.setNestedScrollingEnabled(false);


                    } else {

                        // records is package-visible so the list can be swapped in place, and
                        // notifyDataSetChanged then redraws every row.
                        recordAdapter.records = evvitraGameCashRecord.getData();
                        recordAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    /**
     * Binds withdrawal records to rows; loadRecords only ever passes it non-empty lists from
     * successful responses.
     */
    public final class CashRecordAdapter extends RecyclerView.Adapter {

        List<EvvitraGameCashRecord.DataBean> records;

        public CashRecordAdapter(List<EvvitraGameCashRecord.DataBean> records) {
            this.records = records;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(EvvitraGetCashActivity.this).inflate(R.layout.evvitra_reward_item_cash, parent, false);
            return new CashRecordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CashRecordViewHolder viewHolder = (CashRecordViewHolder) holder;
            EvvitraGameCashRecord.DataBean record = records.get(position);
            if (record != null) {

                // Each value is concatenated with an empty string, so setText always receives a
                // CharSequence.
                viewHolder.dateView.setText("" + record.getCreate_at());
                viewHolder.goldView.setText("" + record.getSum());
                viewHolder.cashView.setText("" + record.getMoney());

                // be_type 1 shows 冻结 and 4 shows 失败; 2, 3 and every other value show 成功.
                switch (record.getBe_type()) {

                    case 1:
                        viewHolder.stateView.setText("冻结");
                        break;
                    case 4:
                        viewHolder.stateView.setText("失败");
                        break;
                    case 2:
                    case 3:
                    default:
                        viewHolder.stateView.setText("成功");
                        break;


                }
            }

        }

        @Override
        public int getItemCount() {
            return records.size();
        }

    }

    /**
     * Static holder that looks up the four row TextViews once per inflated row, so binding does no
     * findViewById calls.
     */
    public final static class CashRecordViewHolder extends RecyclerView.ViewHolder {
        TextView goldView;
        TextView cashView;
        TextView dateView;
        TextView stateView;

        public CashRecordViewHolder(View itemView) {
            super(itemView);
            goldView = itemView.findViewById(R.id.tv_gold);
            cashView = itemView.findViewById(R.id.tv_cash);
            dateView = itemView.findViewById(R.id.tv_date);
            stateView = itemView.findViewById(R.id.tv_cash_state);

        }
    }
}
