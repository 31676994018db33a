/*
 * Parses a JSON update config into a ShowInfo and decides which prompt, if any, to show.
 * showUpdate compares the installed versionCode of the package named by PackageName, or of this
 * app, with UpdateToVersionCode, and shows nothing when it is already high enough. A forced update
 * shows forceDialog at once; with an Expired grace period it shows the reminder dialog until the
 * stored deadline and the expired dialog after that. A non-forced update goes through the
 * frequency check to a dialog or a notification.
 */
package com.vellabex.ads.promote;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellabex.ads.util.LogHelper;
import com.vellabex.ads.util.PromotionTrackerHelper;
import com.vellabex.ads.util.PromotionTrackerHelper.Action;
import com.vellabex.ads.util.PromotionTrackerHelper.Categroy;
import com.vellabex.ads.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateShow {
    /**
     * Static, so the config from the latest showUpdate call is shared by every instance.
     */
    private static ShowInfo currentInfo;
    /**
     * Set in showUpdate from the package name and read by the button listeners and UpdateReminder
     * as the tracked label; null until a config has been parsed.
     */
    public static String sCurrentAppName;
    private Context context;
    /**
     * Kept so the display steps can store UVersionCode and Id once a prompt is shown.
     */
    private JSONObject configJson;

    /**
     * On the non-forced path, uV and uId are stored only when checkFrequency passes, and that
     * check has already counted the showing.
     */
    private void showReminder() {
        // 按频率设置决定是否显示
        if (UpdateReminder.checkFrequency(context, currentInfo)) {
            SharedPreferences sp = context.getSharedPreferences("update_service_config", Context.MODE_PRIVATE);

            sp.edit().putInt("uV", configJson.optInt("UVersionCode", 0)).commit();
            sp.edit().putInt("uId", configJson.optInt("Id", 0)).commit();

            // Model "0" shows the reminder dialog; any other value posts a notification, whose
            // failures are tracked inside showNotification.
            if (currentInfo.showModel.equals("0")) {
                try {
                    UpdateReminder.remindDialog(context, currentInfo);
                    PromotionTrackerHelper.trackEvent(Categroy.Update_Dialog, Action.Display_Successful, sCurrentAppName,
                            0);
                } catch (Exception e) {
                    PromotionTrackerHelper.trackEvent(Categroy.Update_Dialog, Action.Display_Failed, sCurrentAppName,
                            1);
                }
            } else {
                UpdateReminder.showNotification(context, currentInfo);
            }
        }
    }


    /**
     * For example, installed 12 and required 12 gives true and no prompt. A package that is not
     * installed throws, is caught here, and counts as out of date.
     */
    private boolean isVersionAtLeast(String packageName, int versionCode) {
        try {
            if (context.getPackageManager().getPackageInfo(packageName, 0).versionCode >= versionCode) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Dialogs shown from here need the UI thread and an Activity context, since the button
     * listeners cast it.
     */
    public void showUpdate(Context context, String jsonStr) {
        try {
            this.context = context;
            // Called before any trackEvent in this method; its return value is unused.
            PromotionTrackerHelper.getInstance(this.context);

            // A null or empty string skips straight to the finally step.
            if (!StringUtil.isNullOrEmpty(jsonStr)) {
                configJson = new JSONObject(jsonStr);
                sCurrentAppName = UpdateReminder.getCurrentAppName(this.context);
                ShowInfo info = new ShowInfo();
                if (configJson != null) {
                    // optString without a default gives an empty string for a missing key, which
                    // the length() checks in ExpiredOkListener and showNotification need.
                    info.downloadUrl = configJson.optString("DownloadUrl");
                    info.cancelText = configJson.optString("CancelBtnTxt");
                    info.okText = configJson.optString("OkBtnTxt");
                    info.showModel = configJson.optString("ShowModel", "0");

                    // Defaults are ShowModel "0", ForceUpdate false, IsShowCheckBox true,
                    // Frequency "0", ShowNumber 10 and Expired 0, which means no grace period.
                    info.isForceUpdate = configJson.optBoolean("ForceUpdate", false);
                    info.isShowCheckBox = configJson.optBoolean("IsShowCheckBox", true);
                    info.promotePackageName = configJson.optString("UpdateToPackageName");
                    info.promoteVersionCode = configJson.optInt("UpdateToVersionCode");
                    info.currentPackageName = configJson.optString("PackageName");

                    info.forceExpired = configJson.optLong("Expired");
                    info.frequency = configJson.optString("Frequency", "0");
                    info.limitTimes = configJson.optInt("ShowNumber", 10);

                    // Title and content come from the dialog keys for model "0" and from the
                    // notification keys for "1".
                    if (info.showModel.equals("0")) {
                        info.title = configJson.optString("Title");
                        info.content = configJson.optString("UpdateNote");
                    } else if (info.showModel.equals("1")) {
                        info.title = configJson.optString("NotificationTitle");
                        info.content = configJson.optString("NotificationText");
                    }
                }

                currentInfo = info;

                String cPackage = currentInfo.currentPackageName;
                //如果CurrentPackageName值为空，则使用当前APP的包名
                if (StringUtil.isNullOrEmpty(cPackage)) {
                    cPackage = this.context.getPackageName();
                }
                // 判断APP是否需要升级
                boolean isUpToDate = isVersionAtLeast(cPackage, currentInfo.promoteVersionCode);

                if (!isUpToDate) {
                    if (currentInfo.isForceUpdate) {
                        // Expired 0 means no grace period, so the blocking forceDialog shows on
                        // each call while the app is out of date, unless Show is set.
                        if (currentInfo.forceExpired == 0) {
                            try {
                                UpdateReminder.forceDialog(this.context, currentInfo);
                                PromotionTrackerHelper.trackEvent(Categroy.Update_Dialog, Action.Display_Successful, sCurrentAppName,
                                        0);
                            } catch (Exception e) {
                                PromotionTrackerHelper.trackEvent(Categroy.Update_Dialog, Action.Display_Failed, sCurrentAppName,
                                        1);
                            }
                        } else {
                            // 当前时间
                            long currentTime = System.currentTimeMillis() / 1000;
                            LogHelper.i("UpdateShow", "" + currentTime);

                            boolean isExpired = false;
                            SharedPreferences sp = context.getSharedPreferences("update_service_config", Context.MODE_PRIVATE);
                            // The deadline is fixed on the first forced run, and this class never
                            // clears it. For example, a first run at 1000 s with Expired 3600
                            // stores 4600. Runs before 4600 show the dismissible reminder, and
                            // runs from 4600 on show the expired dialog.
                            long expiredTime = sp.getLong("expired time", 0);
                            if (expiredTime == 0) {
                                isExpired = false;
                                sp.edit().putLong("expired time", (currentTime + currentInfo.forceExpired)).commit();
                            } else {
                                isExpired = (currentTime >= expiredTime);
                            }

                            if (isExpired) {
                                SharedPreferences sp2 = context.getSharedPreferences("update_service_config", Context.MODE_PRIVATE);

                                sp2.edit().putInt("uV", configJson.optInt("UVersionCode", 0)).commit();
                                sp2.edit().putInt("uId", configJson.optInt("Id", 0)).commit();
                                try {
                                    UpdateReminder.expiredDialog(this.context, currentInfo);
                                    PromotionTrackerHelper.trackEvent(Categroy.Update_Dialog, Action.Display_Successful, sCurrentAppName,
                                            0);
                                } catch (Exception e) {
                                    PromotionTrackerHelper.trackEvent(Categroy.Update_Dialog, Action.Display_Failed, sCurrentAppName,
                                            1);
                                }
                            } else {
                                SharedPreferences sp2 = context.getSharedPreferences("update_service_config", Context.MODE_PRIVATE);

                                sp2.edit().putInt("uV", configJson.optInt("UVersionCode", 0)).commit();
                                sp2.edit().putInt("uId", configJson.optInt("Id", 0)).commit();
                                try {
                                    UpdateReminder.remindDialog(this.context, currentInfo);
                                    PromotionTrackerHelper.trackEvent(Categroy.Update_Dialog, Action.Display_Successful, sCurrentAppName,
                                            0);
                                } catch (Exception e) {
                                    PromotionTrackerHelper.trackEvent(Categroy.Update_Dialog, Action.Display_Failed, sCurrentAppName,
                                            1);
                                }
                            }

                        }
                    } else {
                        showReminder();
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and no prompt is shown.
            LogHelper.e("UpdateShow", "error: " + e.toString());
            e.printStackTrace();
        } finally {
            // Runs after both normal completion and JSON errors, so disPatch follows any events
            // this call tracked.
            PromotionTrackerHelper.disPatch();
        }
    }
}
