package com.vellabex.ads.promote;

import com.vellabex.ads.util.FileHelper;

/**
 * Downloads the dialog icon into FileHelper's folder; meant for its own Thread.
 */
final class ImageDownloadTask implements Runnable {
    private final String url;

    ImageDownloadTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        // A failed download gives null, which saveFile skips, so nothing is written.
        FileHelper.saveFile(FileHelper.downloadImage(url, true), PromoteReminder.getFileName(url));
    }
}
