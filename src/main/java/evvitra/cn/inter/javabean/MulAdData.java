/*
 * Read-only holder: status beside data, a list whose entries each give one network's names and ids
 * plus four lists of tracking URLs. In the Mintegral adapters, appid and appkey start the SDK, and
 * slotid names the ad unit and forms the ad key. The four lists are submitted at request, load
 * success, impression and click.
 */
package evvitra.cn.inter.javabean;

import java.util.List;

/**
 * Ad list of a tag id: the networks to try, in order, with their ids and tracking URLs.
 */
public class MulAdData {
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String sdkname;
        private String sdkid;
        private String slotid;
        private String appid;
        private String appkey;
        private List<String> req_tracking;
        private List<String> resp_tracking;
        private List<String> imp_tracking;
        private List<String> clk_tracking;

        public String getSdkname() {
            return sdkname;
        }

        public String getSdkid() {
            return sdkid;
        }

        public String getSlotid() {
            return slotid;
        }

        public String getAppid() {
            return appid;
        }

        public String getAppkey() {
            return appkey;
        }

        public List<String> getReq_tracking() {
            return req_tracking;
        }

        public List<String> getResp_tracking() {
            return resp_tracking;
        }

        public List<String> getImp_tracking() {
            return imp_tracking;
        }

        public List<String> getClk_tracking() {
            return clk_tracking;
        }
    }
}
