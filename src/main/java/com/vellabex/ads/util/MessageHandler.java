/*
 * Every case reads ServicesHelper's static context, so that context must be set before any message
 * arrives. Case 0 forwards ServicesHelper.config as the config extra of FullScreenShow. Cases 1
 * and 2 pass a stored config string and its numeric key to a new PromoteHelper.
 */
package com.vellabex.ads.util;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.vellabex.ads.PreferencesHelper;
import com.vellabex.ads.fullscreen.FullScreenShow;
import com.vellabex.ads.promote.PromoteHelper;

/**
 * 0 shows the full-screen ad, 1 checks the stored update config, 2 the stored promotion config.
 */
final class MessageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		// Message codes other than 0, 1 and 2 are ignored.
		switch (msg.what) {
		case 0:
			Intent intent = new Intent(ServicesHelper.context, FullScreenShow.class);
			intent.putExtra("config", ServicesHelper.config);
			ServicesHelper.context.startActivity(intent);
			break;
		case 1:
			SharedPreferences update = PreferencesHelper.getPreferences(ServicesHelper.context, "update_service_config");
			// A missing entry passes a null config and a key of 0.
			new PromoteHelper().checkUpdate(update.getString("update_config", null),
					update.getLong("update_key", 0L), ServicesHelper.context);
			break;
		case 2:
			SharedPreferences promote = PreferencesHelper.getPreferences(ServicesHelper.context, "promote_service_config");
			new PromoteHelper().checkPromote(promote.getString("promotion_config", null),
					promote.getLong("promote_key", 0L), ServicesHelper.context);
			break;
		}
	}
}
