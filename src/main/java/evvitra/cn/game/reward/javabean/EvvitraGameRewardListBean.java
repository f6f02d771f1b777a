/*
 * Read-only holder for a nested game catalogue. list holds one entry under the JSON key new, which
 * holds three lists of named groups: listpage, newpage and all_category. Every group carries its
 * own list of GameBean items. The three group classes have the same two fields, name and list, and
 * differ only in that NewpageBean is Serializable. There are no setters, so all values come from
 * deserialization, with field names matching the JSON keys.
 */
package evvitra.cn.game.reward.javabean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The reward home's game list: sections, new pages and categories, each a named list of games.
 */
public class EvvitraGameRewardListBean {

    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        /**
         * new is a Java keyword and cannot name a field, so the annotation lets Gson read the JSON
         * key new into newX.
         */
        @SerializedName("new")
        private NewBean newX;

        public NewBean getNewX() {
            return newX;
        }

        /**
         * One game entry, shared by all three group types; clk_url, clk_num and orientation keep
         * the key names as they stand, and orientation is held as plain text.
         */
        public static class GameBean implements Serializable {
            private String id;
            private String name;
            private String icon;
            private String clk_url;
            private String orientation;
            private int clk_num;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getClk_url() {
                return clk_url;
            }

            public String getOrientation() {
                return orientation;
            }

            public int getClk_num() {
                return clk_num;
            }
        }

        public static class NewBean {
            private List<ListpageBean> listpage;
            private List<NewpageBean> newpage;
            private List<AllCategoryBean> all_category;

            public List<ListpageBean> getListpage() {
                return listpage;
            }

            public List<NewpageBean> getNewpage() {
                return newpage;
            }

            public List<AllCategoryBean> getAll_category() {
                return all_category;
            }

            public static class ListpageBean {
                private String name;
                private List<GameBean> list;

                public String getName() {
                    return name;
                }

                public List<GameBean> getList() {
                    return list;
                }
            }

            /**
             * Serializable together with GameBean, so a newpage group can be Java-serialized on
             * its own, which ListpageBean and AllCategoryBean do not allow.
             */
            public static class NewpageBean implements Serializable {
                private String name;
                private List<GameBean> list;

                public String getName() {
                    return name;
                }

                public List<GameBean> getList() {
                    return list;
                }
            }

            public static class AllCategoryBean {
                private String name;
                private List<GameBean> list;

                public String getName() {
                    return name;
                }

                public List<GameBean> getList() {
                    return list;
                }
            }
        }
    }
}
