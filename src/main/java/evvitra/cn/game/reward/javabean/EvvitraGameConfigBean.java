/*
 * Gson target for the reply of AccountApi.requestGameConfig: Gson fills the snake_case fields from
 * JSON keys of the same names, with code and data at the top and, under data, min_coin_transfer
 * plus a list of coin and money pairs.
 */
package evvitra.cn.game.reward.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * The cash-out settings: the least coins per withdrawal and the coin-to-money steps.
 */
public class EvvitraGameConfigBean implements Serializable {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int min_coin_transfer;
        private List<CoinMoneyRateBean> coin_money_rate;

        public int getMin_coin_transfer() {
            return min_coin_transfer;
        }

        public List<CoinMoneyRateBean> getCoin_money_rate() {
            return coin_money_rate;
        }

        public static class CoinMoneyRateBean implements Serializable {
            private int coin;
            /**
             * money stays as the server's text, so no rounding happens here, while coin is an int.
             */
            private String money;

            public int getCoin() {
                return coin;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
