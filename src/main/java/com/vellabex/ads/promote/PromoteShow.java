/*
 * Turns a promotion config JSON into a ShowInfo and, if every gate passes, shows it as a dialog
 * (ShowModel "0") or a notification ("1"). The gates run in a fixed order: not expired, promoted
 * package not installed, frequency allowed, then the special-app rules. Some gates write
 * preferences as they run, so a frequency slot is used up even when the special-app check then
 * refuses. Queued tracker events are dispatched at the end in every case, errors included.
 */
package com.vellabex.ads.promote;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellabex.ads.util.LogHelper;
import com.vellabex.ads.util.PromotionTrackerHelper;
import com.vellabex.ads.util.StringUtil;

import org.json.JSONObject;

public class PromoteShow {
    private Context context;
    /**
     * Static so that PromoteReminder.showNotification can report the app name when tracking; it
     * holds the last segment of the package name and is set each time a config is parsed.
     */
    static public String sCurrentAppName;
    private ShowInfo showInfo;
    private JSONObject promoteJson;

    public void showPromote(Context context,String json){
        try{
            //init the promotion tracker
            PromotionTrackerHelper.getInstance(context);
            // get id of the promote
            int pid;
            // A null or empty json skips all work; only the tracker dispatch in finally runs.
            if(!StringUtil.isNullOrEmpty(json)){
                promoteJson = new JSONObject(json);
                this.context = context;
//            get the imformation of current app
                sCurrentAppName = PromoteReminder.getCurrentAppName(this.context.getPackageName());
                ShowInfo showInfo = new ShowInfo();
                //read relative imformation from json
                if(promoteJson!=null){
                    //select the imformation from json
                    showInfo.downloadUrl = promoteJson.optString("DownloadUrl");
                    showInfo.cancelText = promoteJson.optString("CancelBtnTxt");
                    showInfo.okText = promoteJson.optString("OkBtnTxt");
                    // Only ShowModel "0" and "1" fill in title and content. Any other value leaves
                    // them null, and neither show branch below runs.
                    showInfo.showModel = promoteJson.optString("ShowModel","0");
                    showInfo.isForceUpdate = promoteJson.optBoolean("ForceUpdate",false);
                    showInfo.isShowCheckBox = promoteJson.optBoolean("IsShowCheckBox",true);
                    showInfo.promotePackageName = promoteJson.optString("PromotedPackageName");
                    showInfo.promoteVersionCode = promoteJson.optInt("PromotedVersionCode");
                    showInfo.currentPackageName = promoteJson.optString("PackageName");
                    // forceExpired and expired both come from the "Expired" key; the expiry check
                    // uses expired.
                    showInfo.forceExpired = promoteJson.optLong("Expired");
                    showInfo.frequency = promoteJson.optString("Frequency","0");
                    // For frequency "2", ShowNumber defaults to 10 shows.
                    showInfo.limitTimes = promoteJson.optInt("ShowNumber",10);
                    showInfo.iconUrl = promoteJson.optString("IconUrl");
                    showInfo.absoluteExpire = promoteJson.optBoolean("AbsoluteExpire",false);
                    showInfo.expired = promoteJson.optLong("Expired",0);
                    if(showInfo.showModel.equals("0")){
                        showInfo.title = promoteJson.optString("Title");
                        showInfo.content = promoteJson.optString("UpdateNote");
                    }else if(showInfo.showModel.equals("1")){
                        showInfo.title = promoteJson.optString("NotificationTitle");
                        showInfo.content = promoteJson.optString("NotificationText");
                    }
                }
                this.showInfo = showInfo;
//            stop once the promote has expired
                if(!PromoteReminder.isOutOfPromote(this.context,this.showInfo)){
//            skip if the promoted package is already installed
                    if(!PromoteReminder.isPackageInstalled(this.context,this.showInfo.promotePackageName)){
                        // checkFrequency records the show as it passes, so it runs after the
                        // package check; isNeedPromote can still refuse after the slot has been
                        // used.
                        if(PromoteReminder.checkFrequency(this.context,showInfo)){
                            if(PromoteReminder.isNeedPromote(this.context,promoteJson)){
                                // The version and id are stored, and savePublicInfo stamps the
                                // shared file, before the dialog or notification is tried. So they
                                // are recorded even if showing fails or the opt-out flag stops it.
                                SharedPreferences sharedPreferences = this.context.getSharedPreferences("promote_service_config",Context.MODE_PRIVATE);
                                int pVerson = promoteJson.optInt("PVersionCode",0);
                                sharedPreferences.edit().putInt("pV",pVerson).commit();
                                pid = promoteJson.optInt("Id",0);
                                sharedPreferences.edit().putInt("pId",pid).commit();
                                PromoteReminder.savePublicInfo();
                                if(this.showInfo.showModel.equals("0")) {
                                    // A dialog failure is caught here, so it is tracked as
                                    // Display_Failed with value 1 instead of reaching the outer
                                    // handler. Display_Successful is also tracked when
                                    // remindDialog returned early because of the opt-out flag.
                                    try{
                                        PromoteReminder.remindDialog(this.context, this.showInfo);
                                        PromotionTrackerHelper.trackEvent(PromotionTrackerHelper.Categroy.Promote_Dialog,
                                                PromotionTrackerHelper.Action.Display_Successful, sCurrentAppName, 0);
                                    }catch(Exception e){
                                        PromotionTrackerHelper.trackEvent(PromotionTrackerHelper.Categroy.Promote_Dialog,
                                                PromotionTrackerHelper.Action.Display_Failed, sCurrentAppName, 1);
                                    }
                                } else if(this.showInfo.showModel.equals("1")){
                                    PromoteReminder.showNotification(this.context,this.showInfo);
                                }
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
            // Parse and runtime errors are only logged; the finally block still dispatches the
            // queued tracker events.
            LogHelper.e("ShowPromote", "Exception:" + e);
            e.printStackTrace();
        }finally {
            PromotionTrackerHelper.disPatch();
        }
    }
}
