/*
 * Declares the methods a web page loaded in the app's WebView can call on the native side. The
 * calls cover sharing, opening ad, news, game, reader and browser screens, task lists, WeChat
 * login, QQ links, downloads, and queries for base data, channel, version and task type. Only
 * methods marked @JavascriptInterface are exposed to page script on Android 4.2 and later. The
 * rest are part of the Java contract that implementations must provide, but the bridge does not
 * publish them to the page.
 */
package com.zalsafen.gagazhuan.client.Javascript;

import android.webkit.JavascriptInterface;

public interface JavaScriptInterface {

    @JavascriptInterface
    public void share(String channel);

    @JavascriptInterface
    public void share(String channel, int awardCorn);


    @JavascriptInterface
    public void openCsj(int moneyType, String url);

    @JavascriptInterface
    public void toDownloadNewVersion(String src);

    @JavascriptInterface
    public void openRsNewsCenter(String value, int action, int settle);

    @JavascriptInterface
    public void openRsGameCenter();

    @JavascriptInterface
    public void openOutBrowser(String url);

    @JavascriptInterface
    public void openReader();

    @JavascriptInterface
    public void openVideoAd(String url);

    @JavascriptInterface
    public void openXzAd();

    @JavascriptInterface
    public void openReaderWithRule(String url);

    @JavascriptInterface
    public void exec(String url, String value, String action);

    /**
     * Returns a String to the page, so structured data has to reach script as text.
     */
    @JavascriptInterface
    public String getBaseData();

    public boolean isFirstInstall();

    @JavascriptInterface
    public String getChannel();

    @JavascriptInterface
    public String getVersion();

    @JavascriptInterface
    public void checkAppUpdate();

    @JavascriptInterface
    public void ftasklist();

    @JavascriptInterface
    public void stasklist();

    /**
     * Returned as an int, which script receives as a plain number.
     */
    @JavascriptInterface
    public int getTaskType();

    @JavascriptInterface
    public void wxLogin();


    @JavascriptInterface
    public void openqq(String url);

    @JavascriptInterface
    public void openqq_group(String url);

    @JavascriptInterface
    public void downloadApp(String url);

    public void showWebview();


    public void giveUpHtask();

    public void finishhtask(String id, String score);


    public void applyhtask(String id);

    public void htasklist();

    public void rtasklist();

    public void rtask_fasttasklist();

    public void rtask_hightasklist();

    public void rtask_supertasklist();

    public void supertasklist();

    public void supertask(String id);


    public void wtaskloglist();

    public void wtasklist();

    public void htask(String id);

    public void htask();

    public boolean isLogin();

    public boolean isInitSdk();

    public boolean isInitSdkSuccess();


    public void htaskloglist(int page, int size);

    public void downloadVideo(String url);

    public void downloadImage(String url);


    public void load(String url, String from);

    public boolean isFirst();

    public void clickHighTask(String id, int position, int high);

    public void AwallOpen(String url);

    public void onWecahtAdClick(String value);

    public boolean CheckInstall(String id);

    public void uploadPhoto();


    public void openBrowser(String url);

    public void showLoading();
}
