/*
 * Fetches the ad configuration from the server on AdService's background thread and caches it in
 * shared preferences. If the stored expiry is still ahead, it only records updated_time and stops.
 * Otherwise it builds a signed request from the device, app and shared contexts, parses the JSON
 * reply, stores each config section together with the reply's key, and then downloads the default
 * ad images. The run ends with stopSelf on the service, and an exception in the outer try skips
 * the rest after logging.
 */
package com.vellabex.ads.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vellabex.ads.AlpAdRequestParams;
import com.vellabex.ads.AlpAppContext;
import com.vellabex.ads.AlpDeviceContext;
import com.vellabex.ads.AlpHttpClient;
import com.vellabex.ads.AlpSecurityUtil;
import com.vellabex.ads.AlpSharedContext;
import com.vellabex.ads.PreferencesHelper;
import com.vellabex.ads.entity.MainConfigSpec;
import com.vellabex.ads.util.FileHelper;
import com.vellabex.ads.util.LogHelper;
import com.vellabex.ads.util.StringUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

final class ConfigUpdateTask implements Runnable {
	private AdService service;

	ConfigUpdateTask(AdService service) {
		this.service = service;
	}

	public final void run() {
		LogHelper.i(service.logTag, "Update...");
		long now = System.currentTimeMillis();
		
		Context context = this.service.getBaseContext();
		SharedPreferences sp = PreferencesHelper
				.getPreferences(context);

		// expired is an absolute time in milliseconds written by an earlier successful run; a
		// missing value reads as 0 and forces a fetch.
		long expired = sp.getLong("expired", 0L);

		LogHelper.i(service.logTag, "Expired:" + expired);
		LogHelper.i(service.logTag, "Now:" + now);

		// Skipping the fetch still records updated_time and stops the service, so AdService can
		// start the update again later.
		if (expired > now) {
			sp.edit().putLong("updated_time", System.currentTimeMillis()).commit();
			this.service.stopSelf();
			return;
		}

		try {
			AlpSharedContext sctx = new AlpSharedContext(context);
			AlpDeviceContext dctx = new AlpDeviceContext(context);
			AlpAppContext actx = new AlpAppContext(context);

			AlpAdRequestParams params = new AlpAdRequestParams(dctx, actx, sctx);
			String queryString = params.getQueryString();
			LogHelper.i(service.logTag, "Sig is:" + queryString);
			// The encrypted query string is sent as the sig parameter, URL-encoded as UTF-8.
			String secSig = AlpSecurityUtil.encrypt(queryString, "Multi");

			LogHelper.i(service.logTag, secSig);

			String uri = String.format(
					"http://dev.adconfig.example/api/api.ashx?%s&sig=%s",
					"cmd=Multi", URLEncoder.encode(secSig, "UTF-8"));

			LogHelper.i(service.logTag, "Start Request....");
			AlpHttpClient httpClient = new AlpHttpClient();
			LogHelper.i(service.logTag, uri);

			String json = httpClient.get(uri).asString();
			LogHelper.i(service.logTag, "Requst end...");
			LogHelper.i(service.logTag, "Json:" + json);

			// The edits below collect in one editor that is committed once after parsing, so an
			// exception in the outer try leaves these main preferences unchanged; the update and
			// promotion sections instead commit at once to their own preference files.
			SharedPreferences.Editor editor = sp.edit();
			
			String deafultAdIconUrl = null;
			String deafultAdImageUrl = null;
			String iconFileName = null;
			String imageFileName = null;
			
			// An empty reply skips parsing but still records updated_time.
			if (!TextUtils.isEmpty(json)) {
				JSONObject jsonObj = new JSONObject(json);

				// getLong throws if the key field is missing, which aborts the whole update.
				long key = jsonObj.getLong("key");

				String mainConfig = null;

				// isNull covers both a missing field and a JSON null, so mainConfig stays null in
				// either case.
				if (!jsonObj.isNull("main_config")) {
					mainConfig = jsonObj.optString("main_config", null);
				}

				MainConfigSpec mainSpec = new MainConfigSpec();

				if (mainConfig != null) {
					try {
						editor.putLong("key", key);
						editor.putString("main_config", mainConfig);
						// key and main_config are already in the editor before decrypting, so they
						// are saved even if decrypting or parsing fails.
						String jsonString = AlpSecurityUtil.decrypt(mainConfig,
								key, dctx.getDeviceId());

						
						mainSpec = mainSpec.parseMainConfig(jsonString);
						LogHelper.i(service.logTag, jsonString);
						editor.putString("defaultAdContent", mainSpec.mDefaultAdContent);
						// mExpired is multiplied by 1000 into milliseconds; for example, 3600 sets
						// expired to now plus 3,600,000.
						editor.putLong("expired", now + mainSpec.mExpired * 1000L);
						editor.putBoolean("isShowDefaultAd", mainSpec.mIsOpenDefaultAd);
						editor.putBoolean("isTestMode", mainSpec.mIsTestMode);
						editor.putInt("policyId", mainSpec.mPolicyId);
						editor.putInt("policyVersion", mainSpec.mPolicyVersion);

						deafultAdIconUrl = mainSpec.mDefaultAdIcon;
						if(deafultAdIconUrl != null){
							// Only the part after the last slash becomes the local file name, so
							// "dir/a.png" gives "a.png"; with no slash, or only a leading one, the
							// name stays null and the download is skipped.
							int pos = deafultAdIconUrl.lastIndexOf("/");
							if(pos > 0){
								iconFileName = deafultAdIconUrl.substring(pos + 1);
							}
						}
						
						editor.putString("defaultAdIcon", iconFileName);
						
						deafultAdImageUrl = mainSpec.mDefaultAdImage;
						if(deafultAdImageUrl != null){
							int pos = deafultAdImageUrl.lastIndexOf("/");
							if(pos > 0){
								imageFileName = deafultAdImageUrl.substring(pos + 1);
							}
						}
					}catch(Exception ex){
						// A decrypt or parse failure is caught here so that the remaining sections
						// are still read and stored.
						mainSpec.getDeafultConfigSpec();
					}

				}

				String alphaConfig = null;

				if (!jsonObj.isNull("alpha_config")) {
					alphaConfig = jsonObj.optString("alpha_config", null);
				}

				LogHelper.i(service.logTag, "AlphaConfig:" + alphaConfig);

				// alpha_config is decrypted only for logging; a failure is logged, and the raw
				// value is stored either way.
				try {
					String str = AlpSecurityUtil.decrypt(alphaConfig, key,
							dctx.getDeviceId());
					LogHelper.i(service.logTag, "AlphaConfig:" + str);
				} catch (Exception ex) {
					LogHelper.e(service.logTag,
							"Decrypt Random Fail:" + ex.toString());
				}

				editor.putLong("alpha_key", key);
				editor.putString("alpha_config", alphaConfig);

				// Once record_result is true it stays true; recordResult is read only while it is
				// false, and a missing field then aborts the run.
				if (!sp.getBoolean("record_result", false))
					editor.putBoolean("record_result",
							jsonObj.getBoolean("recordResult"));
				editor.putString("client_guid", sctx.getClientGuid());
				
				
				String updateConfig = null;
				if(!jsonObj.isNull("update_config")){
					updateConfig = jsonObj.optString("update_config", null);
				}
				
				LogHelper.i(service.logTag, "updateConfig:" + updateConfig);
				
				SharedPreferences updatePre = PreferencesHelper.getPreferences(context, "update_service_config");
				// A real value is stored with the key, the emptyMarker leaves the stored value as
				// it was, and a null, empty or literal "null" value clears it and resets
				// update_key to 0.
				if(!StringUtil.isNullOrEmpty(updateConfig) && !updateConfig.equals("null")){
					if(!updateConfig.equals(service.emptyMarker)){
						updatePre.edit().putString("update_config", updateConfig).commit();
						updatePre.edit().putLong("update_key", key).commit();
					}
				}else{
					updatePre.edit().putString("update_config", null).commit();
					updatePre.edit().putLong("update_key", 0).commit();
				}
				
				
				String promotionConfig = null;
				if(!jsonObj.isNull("promotion_config")){
					promotionConfig = jsonObj.optString("promotion_config", null);
				}
				
				LogHelper.i(service.logTag, "promoteConfig:" + promotionConfig);
				
				SharedPreferences promotePre = PreferencesHelper.getPreferences(context, "promote_service_config");
				// Promotion config follows the same three-way rule in its own preference file.
				if(!StringUtil.isNullOrEmpty(promotionConfig) && !promotionConfig.equals("null")){
					if(!promotionConfig.equals(service.emptyMarker)){
						promotePre.edit().putString("promotion_config", promotionConfig).commit();
						promotePre.edit().putLong("promote_key", key).commit();
					}
				}else{
					promotePre.edit().putString("promotion_config", null).commit();
					promotePre.edit().putLong("promote_key", 0).commit();
				}

				String aboutConfig = null;

				if (!jsonObj.isNull("about_config")) {
					aboutConfig = jsonObj.optString("about_config", null);
				}

				
				LogHelper.e(service.logTag, "About Config:" + aboutConfig);
				
				// Unlike update and promotion, a literal "null" here is stored as a real value,
				// and clearing leaves about_key as it was.
				if (StringUtil.isNullOrEmpty(aboutConfig)) {

					editor.putString("about_config", null);
				} else if (!aboutConfig.equals(service.emptyMarker)) {
					editor.putString("about_config", aboutConfig);
					editor.putLong("about_key", key);
					
				}
				
				
				String fullConfig = null;
				
				if (!jsonObj.isNull("full_config")) {
					fullConfig = jsonObj.optString("full_config", null);
				}

				
				LogHelper.e(service.logTag, "Full Config:" + fullConfig);
				
				// Same as about_config: empty clears it, emptyMarker keeps the old value, and
				// anything else is stored along with full_key.
				if(StringUtil.isNullOrEmpty(fullConfig)){
					editor.putString("full_config", null);
				}else{
					if(!fullConfig.equals(service.emptyMarker)){
						editor.putString("full_config", fullConfig);
						editor.putLong("full_key", key);
					}
					
				}
				
				
				
			}
			editor.putLong("updated_time", System.currentTimeMillis());
			editor.commit();
			
			// Images download only after the commit, so a failed download cannot undo the stored
			// config, though it still ends the run through the outer catch.
			if(deafultAdIconUrl != null && iconFileName != null){
				//download ad icon
				byte[] bytes = FileHelper.downloadImage(deafultAdIconUrl, true);
				FileHelper.saveFile(bytes, iconFileName);
			}
			
			if(deafultAdImageUrl != null && imageFileName != null){
				//download ad image
				byte[] bytes = FileHelper.downloadImage(deafultAdImageUrl, true);
				FileHelper.saveFile(bytes, imageFileName);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			LogHelper.i(service.logTag, "Exception:" + ex.toString());
		}
		
		// Reached after the outer catch as well, so a failed update also stops the service.
		this.service.stopSelf();
	}
}
