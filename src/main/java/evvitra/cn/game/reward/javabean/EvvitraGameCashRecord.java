/*
 * Response model with a list of records, each giving create_at, an int sum, money as a string and
 * an int be_type, all through getters only.
 */
package evvitra.cn.game.reward.javabean;

import java.util.List;

/**
 * A user's cash-out records, newest first.
 */
public class EvvitraGameCashRecord {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String create_at;
        private int sum;
        private String money;
        private int be_type;

        public String getCreate_at() {
            return create_at;
        }

        public int getSum() {
            return sum;
        }

        public String getMoney() {
            return money;
        }

        public int getBe_type() {
            return be_type;
        }
    }
}
