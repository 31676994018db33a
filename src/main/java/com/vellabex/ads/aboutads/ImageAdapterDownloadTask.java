/*
 * Runnable run on a thread started by ImageAdapter that downloads the image URL and saves the
 * result under the given file name through FileHelper.
 */
package com.vellabex.ads.aboutads;

import com.vellabex.ads.util.FileHelper;

final class ImageAdapterDownloadTask implements Runnable {

	private final String url;
	private final String fileName;
	
	ImageAdapterDownloadTask(ImageAdapter imageAdapter, String url, String fileName) {
		this.url = url;
		this.fileName = fileName;
	}

	public final void run() {
		FileHelper.saveFile(FileHelper.downloadImage(url, true), fileName);
	}
}
