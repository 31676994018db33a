/*
 * Android service that runs ConfigUpdateTask on a daemon background thread when it is started. The
 * static updateStarted and updateThread are shared across service instances, so another start
 * while an update is pending launches no second thread. The task calls stopSelf when it finishes,
 * and onDestroy resets both statics so that the next startService can run the update again.
 */
package com.vellabex.ads.view;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.vellabex.ads.util.LogHelper;

public class AdService extends Service {

	public static final String SERVER_TEMP_KEY = "server";

	private static boolean updateStarted = false;
	
	private static Thread updateThread;

	private Runnable updateTask;

	String logTag = "AdService";
	String emptyMarker = "0";

	public AdService() {
		this.updateTask = new ConfigUpdateTask(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if ((updateThread != null) && (updateThread.isAlive())) {
			try {
				updateThread.interrupt();
				updateThread = null;
			} catch (Exception ex) {

			}
		}
		// The next start of the service runs the update again; it fetches only once the stored
		// config has expired.
		updateThread = null;
		updateStarted = false;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		if (intent != null) {
			if (updateThread == null && !updateStarted) {
				updateStarted = true;
				updateThread = new Thread(this.updateTask);
				updateThread.setDaemon(true);
				updateThread.start();
			}

		} else {
			// A null intent starts no update and stops the service at once.
			stopSelf();
		}
	}

	public static void startService(Context context) {
		LogHelper.i("AdService", "start Services...");
		Intent intent = new Intent(context, AdService.class);
		context.startService(intent);
	}

	
}
