/*
 * Runnable run on a new thread started by AboutAds that downloads an image URL and stores it
 * through FileHelper under the given name.
 */
package com.vellabex.ads.aboutads;

import com.vellabex.ads.util.FileHelper;

final class ImageDownloadTask implements Runnable {

	private final String url;
	private final String fileName;
	
	ImageDownloadTask(String url, String fileName) {
		this.url = url;
		this.fileName = fileName;
	}

	public final void run() {
		FileHelper.saveFile(FileHelper.downloadImage(url, true), fileName);
	}
}
