package com.zalrorix.dallanex.yxbutil;

/** Controls the download of a new app version and its notices. */
public interface DownloadControl {
    void startDownload();

    void start();

    void continueDownload();

    void reset();

    void stop();

    void cancel();

    void hide();

    void notifyUpdate(String tip, String md5, String version);

    void saveIndexCardState();
}
