/*
 * Gson target for several AccountApi replies: user info, verify code, register or login, cash-out
 * and task reward all parse into this class. code sits beside data. data holds the account fields,
 * the coin and balance integers, a frozen flag and a task with its list of detail entries.
 */
package evvitra.cn.game.reward.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * A game-center user as the account server answers it; also the reply of a task-reward claim.
 */
public class EvvitraGameUserInfo implements Serializable {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String uid;
        private String user_name;
        private String ali_id;
        private int balance;
        private int coin;
        private boolean frozen_status;
        private TaskBean task;

        public String getUid() {
            return uid;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getAli_id() {
            return ali_id;
        }

        public int getBalance() {
            return balance;
        }

        /**
         * The only setter in the file, so balance is the one field callers can overwrite after
         * parsing; every other value stays as the server sent it.
         */
        public void setBalance(int balance) {
            this.balance = balance;
        }

        public int getCoin() {
            return coin;
        }

        public boolean isFrozen_status() {
            return frozen_status;
        }

        public TaskBean getTask() {
            return task;
        }

        public static class TaskBean implements Serializable {
            private String id;
            private List<TaskDetailBean> task_detail;

            public String getId() {
                return id;
            }

            public List<TaskDetailBean> getTask_detail() {
                return task_detail;
            }

            /**
             * One step of the task, with end and amount as integers and mark as text;
             * claimTaskReward in AccountApi takes a mark and an amount of the same types.
             */
            public static class TaskDetailBean implements Serializable {
                private int end;
                private String mark;
                private int amount;

                public int getEnd() {
                    return end;
                }

                public String getMark() {
                    return mark;
                }

                public int getAmount() {
                    return amount;
                }
            }
        }
    }
}
