/*
 * Background task that downloads one image and writes its bytes to the given file path.
 */
package com.vellabex.ads.fullscreen;

import com.vellabex.ads.util.FileHelper;

final class ImageDownloadTask implements Runnable {
    private final String imageUrl;
    private final String savePath;

    ImageDownloadTask(String imageUrl, String savePath) {
        this.imageUrl = imageUrl;
        this.savePath = savePath;
    }

    @Override
    public final void run() {
        byte[] image = FileHelper.downloadImage(imageUrl, true);
        // When the download returns null, nothing is written at savePath.
        if (image != null) {
            FileHelper.saveFile(image, savePath);
        }
    }
}
