/*
 * Serializable bean describing a video ad: display text, logo, video URL, end-page template,
 * duration, prefetch flag, and lists of tracking strings grouped by event, such as play progress,
 * mute, interruption, download and playback start, failure and finish. Getters and setters pass
 * references directly, so callers share the stored lists.
 */
package evvitra.cn.inter.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * P_trackingData is Serializable too, so a VideoAdData with tracking entries can be serialized as
 * long as the list implementations it holds can be.
 */
public class VideoAdData implements Serializable {
    /**
     * keep and duration default to 0 and prefetch to false; every other field stays null until
     * set, so callers must check the lists before iterating.
     */
    private int keep = 0;
    /**
     * title, desc, logo and action_text are display strings; none of them is checked for null or
     * empty here.
     */
    private String title;
    private String desc;
    private String logo;
    private String action_text;
    private String vurl;
    private boolean prefetch = false;//预下载  true预下载
    /**
     * Each entry pairs a play_sec position with its own list of strings.
     */
    private List<P_trackingData> vm_p_tracking;//播放进度数据
    private List<String> vm_p_interrupt;//监测链接列表，当玩家提前停止播放时上报
    private String endpage_html;//结束页模版素材
    private int duration = 0;//（单位秒）视频时长
    private List<String> vm_p_mute;//用户触发Mute的Video时上报
    private List<String> vm_p_unmute;//用户触发Unmute时的Video上报
    private List<String> vm_close_endpage;//用户点击关闭按钮时上报

    private List<String> vm_d_start;//下载开始
    private List<String> vm_d_fail;//下载失败
    private List<String> vm_d_succ;//下载结束

    private List<String> vm_p_start;//播放开始
    private List<String> vm_p_fail;//播放失败
    private List<String> vm_p_succ;//播放结束


    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object.
     */
    public List<P_trackingData> getVm_p_tracking() {
        return vm_p_tracking;
    }

    /**
     * Stores the caller's list reference, so later edits the caller makes to that list are visible
     * here.
     */
    public void setVm_p_tracking(List<P_trackingData> vm_p_tracking) {
        this.vm_p_tracking = vm_p_tracking;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAction_text() {
        return action_text;
    }

    public void setAction_text(String action_text) {
        this.action_text = action_text;
    }

    public List<String> getVm_p_interrupt() {
        return vm_p_interrupt;
    }

    public void setVm_p_interrupt(List<String> vm_p_interrupt) {
        this.vm_p_interrupt = vm_p_interrupt;
    }

    public List<String> getVm_p_mute() {
        return vm_p_mute;
    }

    public void setVm_p_mute(List<String> vm_p_mute) {
        this.vm_p_mute = vm_p_mute;
    }

    public List<String> getVm_p_unmute() {
        return vm_p_unmute;
    }

    public void setVm_p_unmute(List<String> vm_p_unmute) {
        this.vm_p_unmute = vm_p_unmute;
    }

    public List<String> getVm_close_endpage() {
        return vm_close_endpage;
    }

    public void setVm_close_endpage(List<String> vm_close_endpage) {
        this.vm_close_endpage = vm_close_endpage;
    }

    public int getKeep() {
        return keep;
    }

    public void setKeep(int keep) {
        this.keep = keep;
    }

    public boolean isPrefetch() {
        return prefetch;
    }

    public void setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
    }

    public String getEndpage_html() {
        return endpage_html;
    }

    public void setEndpage_html(String endpage_html) {
        this.endpage_html = endpage_html;
    }

    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<String> getVm_d_start() {
        return vm_d_start;
    }

    public void setVm_d_start(List<String> vm_d_start) {
        this.vm_d_start = vm_d_start;
    }

    public List<String> getVm_d_fail() {
        return vm_d_fail;
    }

    public void setVm_d_fail(List<String> vm_d_fail) {
        this.vm_d_fail = vm_d_fail;
    }

    public List<String> getVm_d_succ() {
        return vm_d_succ;
    }

    public void setVm_d_succ(List<String> vm_d_succ) {
        this.vm_d_succ = vm_d_succ;
    }

    public List<String> getVm_p_start() {
        return vm_p_start;
    }

    public void setVm_p_start(List<String> vm_p_start) {
        this.vm_p_start = vm_p_start;
    }

    public List<String> getVm_p_fail() {
        return vm_p_fail;
    }

    public void setVm_p_fail(List<String> vm_p_fail) {
        this.vm_p_fail = vm_p_fail;
    }

    public List<String> getVm_p_succ() {
        return vm_p_succ;
    }

    public void setVm_p_succ(List<String> vm_p_succ) {
        this.vm_p_succ = vm_p_succ;
    }

    /**
     * 播放进度
     */
    public static class P_trackingData implements Serializable {
        /**
         * For example, 3.5 means second 3, halfway through it, under the encoding described in the
         * field comment.
         */
        private float play_sec; //整数位表示播放的秒，小数位表示在这秒中播放的进度

        /**
         * Strings tied to this play position; null until setList is called.
         */
        private List<String> list;

        /**
         * Returns the raw float. Casting to int gives the second, so 3.5 gives 3, and subtracting
         * that from play_sec gives the fraction, 0.5.
         */
        public float getPlay_sec() {
            return play_sec;
        }

        public void setPlay_sec(float play_sec) {
            this.play_sec = play_sec;
        }

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
