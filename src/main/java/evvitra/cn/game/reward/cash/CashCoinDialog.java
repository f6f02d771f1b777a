/*
 * Shows a dialog where the user picks a coin amount to withdraw and hands that amount to a
 * GetCashCallBack on confirm. The constructor loads a saved game config, takes its list of
 * coin-to-money rates and then builds the layout. The layout has a 3-column grid with one cell per
 * rate. Tapping a cell goes through CoinSelectListener, which highlights it and writes the cell's
 * coin value into selectedCoins. The confirm button reads that field, refuses a zero, and
 * otherwise calls the callback and dismisses the dialog.
 */
package evvitra.cn.game.reward.cash;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import evvitra.cn.base.utils.ObjectSaveUtil;
import evvitra.cn.game.R;
import evvitra.cn.game.reward.interfaces.GetCashCallBack;
import evvitra.cn.game.reward.javabean.EvvitraGameConfigBean;

public final class CashCoinDialog extends Dialog {
    private Context context;
    private String maxLengthText;
    /**
     * Rate entries from the saved config, one per grid cell; package-private because
     * CoinSelectListener reads an entry by position.
     */
    List<EvvitraGameConfigBean.DataBean.CoinMoneyRateBean> coinMoneyRates;
    private GetCashCallBack cashCallBack;
    /**
     * Coin amount sent on confirm, where 0 means nothing is chosen; CoinSelectListener sets it
     * from a grid tap and a row tap resets it to 0.
     */
    int selectedCoins;
    private EvvitraGameConfigBean gameConfig;
    /**
     * The highlighted TextView of the fixed rows, or null before the first row tap.
     */
    private TextView selectedView;

    private LinearLayout coinRow1;
    private LinearLayout coinRow2;
    private EditText coinsInput;
    /**
     * Package-private so CoinSelectListener can walk its child views.
     */
    RecyclerView coinsRecycler;

    /**
     * Only moves the selected state between the TextViews of the two fixed rows and clears any
     * grid choice, so these rows alone never let confirm go through.
     */
    public View.OnClickListener coinClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            selectedCoins = 0;
            selectedView = (TextView) v;
            selectedView.setSelected(true);
        }
    };

    public CashCoinDialog(@NonNull Context context, String coinNeedCashNumText, GetCashCallBack getCashCallBack) {
        super(context);
        this.context = context;
        this.maxLengthText = coinNeedCashNumText;
        this.cashCallBack = getCashCallBack;
        // Reads the object stored under "evvitra_game_config" and casts it. The rate list must be
        // set before initLayout, since the adapter's getItemCount and onBindViewHolder read
        // coinMoneyRates.
        gameConfig = (EvvitraGameConfigBean) ObjectSaveUtil.readObject(context, "evvitra_game_config");
        coinMoneyRates = gameConfig.getData().getCoin_money_rate();
        initLayout(R.layout.receiver_coins_dialog_layout);
    }

    @CallSuper
    private void initLayout(int layout) {
        setContentView(layout);
        Window window = getWindow();
        // Clears the window's default background so only the layout's own drawing shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        coinRow1 = findViewById(R.id.evvitra_item_1);
        coinRow2 = findViewById(R.id.evvitra_item_2);
        coinsInput = findViewById(R.id.input_coins_num);

        /**
         * 将数据绑定到Recyclerview
         */
        coinsRecycler = findViewById(R.id.rv_coins);

        // Three columns, so 6 rates show as 2 rows of 3.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        coinsRecycler.setLayoutManager(layoutManager);
        CoinAdapter coinAdapter = new CoinAdapter();

        coinsRecycler.setAdapter(coinAdapter);

        coinsRecycler.setItemAnimator(new DefaultItemAnimator());
        coinsRecycler.setHasFixedSize(true);
        coinsRecycler.setNestedScrollingEnabled(false);
        // 拿到具体是哪项
        coinAdapter.setItemListener(new CoinSelectListener(this));

        // Each child of both rows is cast to TextView, so the rows may hold only TextViews, and
        // all of them share coinClickListener.
        for (int i = 0; i < coinRow1.getChildCount(); i++) {
            final TextView coinView = (TextView) coinRow1.getChildAt(i);
            coinView.setOnClickListener(coinClickListener);
        }
        for (int i = 0; i < coinRow2.getChildCount(); i++) {
            final TextView coinView = (TextView) coinRow2.getChildAt(i);
            coinView.setOnClickListener(coinClickListener);
        }
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }

        });
        // Caps typed input at as many characters as coinNeedCashNumText has; for "10000" that is 5
        // characters.
        coinsInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLengthText.length())});

        findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero means no grid cell is chosen since the last row tap, so the toast asks for
                // an amount and the dialog stays open.
                if (selectedCoins == 0) {
                    Toast.makeText(context, "请选择提币数量", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The callback runs before dismiss with the chosen rate's coin value, for example
                // 1000 for a cell showing 1000金币.
                cashCallBack.getCash(selectedCoins);

                dismiss();
            }
        });
    }

    /**
     * Lets the adapter report a tapped cell's position without knowing how the selection is
     * stored.
     */
    interface CoinItemListener {
        void onItemSelected(int position);
    }

    /**
     * 适配器
     */
    public final class CoinAdapter extends RecyclerView.Adapter {
        /**
         * 设置回调监听
         */
        private CoinItemListener listener;

        /**
         * Must be called before any cell is tapped, because the click handler uses listener with
         * no null check; initLayout sets it right after attaching the adapter.
         */
        public final void setItemListener(CoinItemListener listener) {
            this.listener = listener;
        }


        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.evvitra_money_grid_layout, parent, false);
            return new CoinViewHolder(itemView);
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            TextView coinText = holder.itemView.findViewById(R.id.evvitra_grid_item);
            TextView moneyText = holder.itemView.findViewById(R.id.evvitra_grid_money_yuan);
            // A rate with coin 1000 and money 1 shows as "1000金币" and "1元".
            coinText.setText(coinMoneyRates.get(position).getCoin() + "金币");
            moneyText.setText(coinMoneyRates.get(position).getMoney() + "元");

            // The handler captures the position from this bind, and a later bind of the same
            // holder replaces it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(position);
                }
            });
        }

        @Override
        public final int getItemCount() {
            // One cell per rate entry; an empty list gives an empty grid.
            return coinMoneyRates.size();
        }

        final class CoinViewHolder extends RecyclerView.ViewHolder {
            public CoinViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
