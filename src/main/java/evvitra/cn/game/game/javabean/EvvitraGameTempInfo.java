/*
 * Plain holder for an id and a clk_url string, each read and written through its own getter and
 * setter; both stay null until set.
 */
package evvitra.cn.game.game.javabean;

public class EvvitraGameTempInfo {

    private String clk_url;
    private String id;

    public String getClk_url() {
        return clk_url;
    }

    public void setClk_url(String clk_url) {
        this.clk_url = clk_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


}
