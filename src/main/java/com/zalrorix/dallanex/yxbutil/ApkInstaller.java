package com.zalrorix.dallanex.yxbutil;

/** The update downloader as the older home and settings screens call it. */
public interface ApkInstaller extends DownloadControl {
    default void download() {
        startDownload();
    }

    default void startUpdate() {
        continueDownload();
    }

    default void showDownloadProgress() {
        continueDownload();
    }
}
