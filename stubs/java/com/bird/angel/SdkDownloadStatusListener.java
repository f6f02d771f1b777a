// Stand-in for the Bird (angel) ad SDK: SdkDownloadStatusListener, the download controller.
package com.bird.angel;

public interface SdkDownloadStatusListener {
    void changeDownloadStatus();

    void cancelDownload();
}
