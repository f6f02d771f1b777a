/*
 * Reacts to a grid tap in CashCoinDialog by highlighting the tapped cell, clearing the other
 * cells, and storing that rate's coin value in the dialog's selectedCoins, which the confirm
 * button later reads.
 */
package evvitra.cn.game.reward.cash;

import android.util.Log;
import android.widget.LinearLayout;

import evvitra.cn.game.reward.javabean.EvvitraGameConfigBean;

final class CoinSelectListener implements CashCoinDialog.CoinItemListener {
    final CashCoinDialog dialog;

    CoinSelectListener(CashCoinDialog cashCoinDialog) {
        dialog = cashCoinDialog;
    }

    @Override
    public final void onItemSelected(int position) {
        Log.e("fang", "evvitraGrideOnClick: " + dialog.coinsRecycler.getChildCount());
        for (int i = 0; i < dialog.coinsRecycler.getChildCount(); i++) {
            LinearLayout view = (LinearLayout) dialog.coinsRecycler.getChildAt(i);
            // Compares the adapter position with the child index, which matches only while the
            // child at index i shows item i.
            if (position == i) {
                view.setSelected(true);
                dialog.selectedCoins = dialog.coinMoneyRates.get(position).getCoin();
                Log.e("fang", "coin: " + dialog.selectedCoins);
            } else {
                view.setSelected(false);
            }
        }
    }
}
