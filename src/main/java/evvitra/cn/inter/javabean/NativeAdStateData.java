/*
 * Mutable holder for one native ad's state: its ID, click type, download type and download
 * progress, with getters, setters and a readable toString.
 */
package evvitra.cn.inter.javabean;

public class NativeAdStateData {

    private String adId;//广告id
    private int clickedType;//点击状态
    private int downloadType;//下载状态
    private int downloadProgress;//下载进度

    /**
     * Arguments run adId, clickedType, downloadType, downloadProgress. The body assigns progress
     * before type, which has no effect on the result because each value goes to its own field.
     */
    public NativeAdStateData(String adId, int clickedType, int downloadType, int downloadProgress) {
        this.adId = adId;
        this.clickedType = clickedType;
        this.downloadProgress = downloadProgress;
        this.downloadType = downloadType;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getClickedType() {
        return clickedType;
    }

    public void setClickedType(int clickedType) {
        this.clickedType = clickedType;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    /**
     * Prints every field in declaration order, for example NativeAdStateData{adId='a1',
     * clickedType=0, downloadType=1, downloadProgress=50}.
     */
    @Override
    public String toString() {
        return "NativeAdStateData{" +
                "adId='" + adId + '\'' +
                ", clickedType=" + clickedType +
                ", downloadType=" + downloadType +
                ", downloadProgress=" + downloadProgress +
                '}';
    }
}
