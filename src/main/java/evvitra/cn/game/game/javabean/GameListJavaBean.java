/*
 * Mutable holder for a game list. It holds a cnzz string and a ListBean that splits entries into
 * top and others lists, both of the OthersBean type. Every field has a setter, so the bean can be
 * built field by field instead of being parsed in one step.
 */
package evvitra.cn.game.game.javabean;

import java.util.List;

/**
 * The game list of the normal fragment and of the headless list, filled by EvvitraGameUtil.parseGameList.
 */
public class GameListJavaBean {

    /**
     * cnzz has a setter but no getter in this class.
     */
    private String cnzz;
    private ListBean list;

    public void setCnzz(String cnzz) {
        this.cnzz = cnzz;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * top and others share the same entry type, so code handling an entry works for either list.
     */
    public static class ListBean {
        private List<OthersBean> top;
        private List<OthersBean> others;

        public List<OthersBean> getTop() {
            return top;
        }

        public void setTop(List<OthersBean> top) {
            this.top = top;
        }

        public List<OthersBean> getOthers() {
            return others;
        }

        public void setOthers(List<OthersBean> others) {
            this.others = others;
        }

        /**
         * One game entry: id, name, icon and clk_url as strings, plus c_start, c_end and clk_num.
         */
        public static class OthersBean {
            private String id;
            private String name;
            private String icon;
            private String clk_url;
            /**
             * c_start and c_end are stored as strings, exactly as they were set.
             */
            private String c_start;
            private String c_end;
            /**
             * As an int, clk_num reads 0 when it was never set, unlike the string fields, which
             * read null.
             */
            private int clk_num;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getClk_url() {
                return clk_url;
            }

            public void setClk_url(String clk_url) {
                this.clk_url = clk_url;
            }

            public String getC_start() {
                return c_start;
            }

            public void setC_start(String c_start) {
                this.c_start = c_start;
            }

            public String getC_end() {
                return c_end;
            }

            public void setC_end(String c_end) {
                this.c_end = c_end;
            }

            public int getClk_num() {
                return clk_num;
            }

            public void setClk_num(int clk_num) {
                this.clk_num = clk_num;
            }
        }
    }
}
