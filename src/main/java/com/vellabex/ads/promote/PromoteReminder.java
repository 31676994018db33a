/*
 * Decides whether a promotion may be shown and then shows it as a dialog or a system notification.
 * The show gates keep their state in the private preferences file "promote_service_config": the
 * next allowed time under "Showed", a show count under "Times", a first-seen deadline under
 * "expired time" and the opt-out flag. A second store is a JSON file at
 * ConstHelper.PROMOTE_FULL_PATH_ALL, which savePublicInfo writes with the last show time and
 * GetPromote and isOtherAppPromote read back. Installed-package checks go through PackageManager.
 * Dialog icons come from a cache looked up by URL file name, with a background download when the
 * file is not there.
 */
package com.vellabex.ads.promote;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellabex.ads.util.FileHelper;
import com.vellabex.ads.util.LogHelper;
import com.vellabex.ads.util.PromotionTrackerHelper;
import com.vellabex.ads.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoteReminder {
    public static final String TAG = "PromoteReminder";
    /**
     * Preferences key of the opt-out flag; when it is stored as true, remindDialog and
     * showNotification return without showing anything.
     */
    public static final String NOT_SHOW_AGAIN = "Show";
    public static LayoutInflater sInflater;
    private static LinearLayout dialogLayout;
    private static RelativeLayout dontAskLayout;
    static CheckBox doNotAskCheckBox;
    private static TextView checkBoxLabel;
    private static TextView contentText;

    /**
     * Reads the whole JSON state file written by savePublicInfo into a string. Each byte becomes
     * one char, so the text is taken as one byte per character. A missing or unreadable file gives
     * an empty string, or whatever was read before the error, instead of an exception.
     */
    public static String GetPromote(){
        String promoteFilePath = ConstHelper.PROMOTE_FULL_PATH_ALL;
        String promoteInfo = "";

        // open the file for reading; it is closed again however the read ends
        try (InputStream instream = new FileInputStream(promoteFilePath)) {
            int c;
            while (( c = instream.read()) != -1) {
                promoteInfo+=(char)c;
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return promoteInfo;
    }

//    extract the file name from the last segment of a url
    static String getFileName(String url){
        // Splitting drops trailing empty pieces, so "a/b/c.png" gives "c.png" and "a/b/" gives
        // "b"; each piece is also logged.
        String []arr = url.split("/");
        for(int i = 0;i < arr.length;i++)
            Log.i(TAG,arr[i]);
        return arr[arr.length-1];
    }

    //    return whether this promote can be shown at present according to frquency
    public static boolean checkFrequency(Context context,ShowInfo showInfo){
        String frequency = showInfo.frequency;
        boolean result = true;
        SharedPreferences sharedPreferences = context.getSharedPreferences("promote_service_config",Context.MODE_PRIVATE);
        if("0".equals(frequency)){//always show
            result = true;
        }else if("1".equals(frequency)){//show at most once a day
            // For "1", "Showed" holds the earliest time of the next show in seconds, not the last
            // show. A show at 1000 stores 87400, so a call at 50000 gives 50000 - 87400 < 0 and
            // refuses, while a call at 87401 passes and stores 173801. With nothing stored, the
            // default 0 lets the first call through.
            long currentTime = System.currentTimeMillis()/1000;
            long showTime = sharedPreferences.getLong("Showed",0);
            if((currentTime - showTime) > 0){
                long newTime = currentTime + 86400;
                sharedPreferences.edit().putLong("Showed",newTime).commit();
                result = true;
            }else{
                result = false;
            }
        }else if("2".equals(frequency)){//show up to limitTimes times
            // For "2", each permitted show increments the stored "Times" count, so the check also
            // uses up a show. With ShowNumber 10 the calls that find 0 through 9 succeed, and the
            // eleventh and later calls fail.
            int showTimes =  sharedPreferences.getInt("Times",0);
            LogHelper.i(TAG,"already show "+showTimes + "times");
            if(showTimes < showInfo.limitTimes){
            	LogHelper.i(TAG,"show time before:"+showTimes);
            	showTimes += 1;
                sharedPreferences.edit().putInt("Times",showTimes).commit();
                LogHelper.i(TAG,"show time after:"+sharedPreferences.getInt("Times",0));
                result = true;
            }else{
                result = false;
            }
        }else{
            // Any other frequency code, including an empty string, refuses the show.
            result = false;
        }
        return result;
    }

    /**
     * Returns the part after the last dot, so "com.example.app" gives "app". A name made only of
     * dots splits into an empty array and is returned unchanged; a null or empty name gives null.
     */
    public static String getCurrentAppName(String packageName){
        String currentPackageName = null;
        if(!StringUtil.isNullOrEmpty(packageName)){
            String[] subPackageName = packageName.split("\\.");
            if(subPackageName.length > 0){
                currentPackageName = subPackageName[subPackageName.length -1];
            }else{
                currentPackageName = packageName;
            }
        }
        return currentPackageName;
    }

    /**
     * Downloads an image from a fixed HTTP address, blocking the calling thread, and wraps it in a
     * drawable. On a network or read failure the bitmap stays null, and the drawable then wraps
     * null.
     */
    public static BitmapDrawable getUrlBitmap() {
        Bitmap newBit = null;
        try {
            URL url = new URL("http://www.qqread.com/2008webcss/images/qqread_inner_logo.gif");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            InputStream in = conn.getInputStream();
            newBit = BitmapFactory.decodeStream(in);
            in.close();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapDrawable drawable = new BitmapDrawable(newBit);
        return drawable;
    }
    //judge whether the config names special apps
    public static boolean hasSpecialApp(JSONObject json){
        return json.optBoolean("HasSpecialApp",false);
    }
    // judge if an app of the exclude list is installed
    public static boolean isExcludedAppInstalled(Context context , JSONObject obj){
        // Counts how many packages on the exclude list PackageManager finds; one match is enough
        // for true. The SpecialPackages value is read as text and parsed as an object, and its
        // "ExclodePackages" entry is parsed as an array. A missing SpecialPackages returns false
        // at once. A missing or malformed list throws JSONException, which is caught, and the
        // count keeps whatever it had reached.
        int count = 0;
        String specialApp = obj.optString("SpecialPackages");
        if(!StringUtil.isNullOrEmpty(specialApp)){
            try {
                JSONObject objSpecialApp = new JSONObject(specialApp);
                String excludeApps  = objSpecialApp.optString("ExclodePackages");
                JSONArray array = new JSONArray(excludeApps);
                for(int i=0;i < array.length();i++ ){
                    try {
                        context.getPackageManager().getPackageInfo(array.get(i).toString(),0);
                        count++;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            return false;
        }
        if(count!=0)
            return true;
        else
            return false;
    }
    //judge if an app of the include list is installed
    public static boolean isIncludedAppInstalled(Context context ,JSONObject obj){
        // Same lookup as isExcludedAppInstalled, but over the "InclodePackages" array: true when
        // at least one listed package is installed. It is false when none is installed, when
        // SpecialPackages is missing, or when the list fails to parse before any match.
        String specialApp = obj.optString("SpecialPackages");
        int count = 0;
        if(!StringUtil.isNullOrEmpty(specialApp)){
            try {
                JSONObject objSpecialApp = new JSONObject(specialApp);
                String includeApps  = objSpecialApp.optString("InclodePackages");
                JSONArray array = new JSONArray(includeApps);
                for(int i=0;i < array.length();i++ ){
                    try {
                        context.getPackageManager().getPackageInfo(array.get(i).toString(),0);
                        count++;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            return false;

        }
        if(count!=0)
            return true;
        else
            return false;
    }
    /**
     * Applies the special-app rules only when HasSpecialApp is true; otherwise the promotion is
     * allowed. With the rules on, an installed excluded package blocks the promotion, and
     * otherwise at least one included package must be installed. Example with exclude [a] and
     * include [b]: only b installed gives true, a and b installed gives false, and neither
     * installed gives false.
     */
    public static boolean isNeedPromote(Context context,JSONObject json){
        boolean needPromote = true;
        if(hasSpecialApp(json)){
            needPromote = isExcludedAppInstalled(context,json);
            if(needPromote)
                return false;
            else{
                needPromote = hasSpecialApp(json);
                    if(needPromote){
                        needPromote = isIncludedAppInstalled(context,json);
                        if(needPromote){
                            return true;
                        }else
                            return false;
                    }
            }
        }
        return true;
    }
    /**
     * True when the shared JSON file records a "Last Show" within the last 3600 seconds. An empty
     * or unparsable file gives false. A missing key defaults to 0, so the difference is large and
     * the result is false.
     */
    public static boolean isOtherAppPromote() {
        String promoteStateJson = GetPromote();
        long lastShow = 0;
        boolean isOut = false;
        try {
            JSONObject infoJson = new JSONObject(promoteStateJson);
            lastShow = infoJson.optLong("Last Show",0);
            long currentTime = System.currentTimeMillis()/1000;
            if(currentTime - lastShow <= 3600){
                isOut = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isOut;
    }

    /**
     * Decides expiry in seconds. With AbsoluteExpire, the "Expired" value is an offset from a
     * fixed reference moment built with Time.set, so the deadline does not depend on when the
     * promotion was first seen. Otherwise the first call stores now plus "Expired" and later calls
     * compare against that value. With Expired 604800 and a first call at T, the promotion is out
     * from T + 604800 onward.
     */
    public static boolean isOutOfPromote(Context context, ShowInfo promoteInfo){
        boolean isOut = false;
        long currentTime = System.currentTimeMillis()/1000;
        SharedPreferences sharedPreferences = context.getSharedPreferences("promote_service_config", Context.MODE_PRIVATE);
        if(promoteInfo.absoluteExpire){
            Time t = new Time();
            t.set(1, 1, 2010);
            long startMillis = t.toMillis(true);
            long startTime = startMillis/1000;
            LogHelper.i(TAG,startTime+"");
            isOut = (currentTime - (startTime + promoteInfo.expired)) >= 0;
        }else{
            long outTime = sharedPreferences.getLong("expired time",0);
            // 0 means no deadline is stored yet. Once stored, the value is reused until the
            // preferences are cleared, even if a later config carries a different Expired.
            if(outTime == 0){
                outTime = promoteInfo.expired + currentTime;
                sharedPreferences.edit().putLong("expired time",outTime).commit();
                LogHelper.i(TAG,"e"+outTime);
                LogHelper.i(TAG,"e:"+outTime+currentTime);
            }
            isOut = (currentTime - outTime) >= 0;
        }
        return isOut;
    }

    /**
     * True only when PackageManager finds the non-empty package name; a failed lookup is logged
     * and gives false.
     */
    public static boolean isPackageInstalled(Context context,String packageName){
        if(!StringUtil.isNullOrEmpty(packageName)){
            try {
                context.getPackageManager().getPackageInfo(packageName,0);    //package name
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return false;
        }else{
            return false;
        }
    }

    /**
     * Decodes <external storage>/data/<fileName>. A missing file throws FileNotFoundException,
     * which is an IOException, so the result is null; it is also null when decoding fails.
     */
    public static Bitmap readBitmapFromFile(String fileName) {
        Bitmap bitmap = null;
        String dir=Environment.getExternalStorageDirectory()+"/data/";
        try {
            File file=new File(dir + fileName);
            FileInputStream inputStream=new FileInputStream(file);
            bitmap=BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Builds and shows the promotion dialog unless the opt-out flag is set. The context must be
     * able to host a dialog window, and the call must run where UI work is allowed. Title, message
     * and button labels fall back to fixed defaults when the config leaves them empty. Both button
     * listeners get the same preferences, ShowInfo and context.
     */
    public static void remindDialog(final Context context, final ShowInfo showInfo) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("promote_service_config",
                Context.MODE_PRIVATE);
        final boolean isShow = sharedPreferences.getBoolean(NOT_SHOW_AGAIN, false);
        if (isShow) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if(!StringUtil.isNullOrEmpty(showInfo.title)){
            builder.setTitle(showInfo.title);
        }else{
            builder.setTitle("Application Promote");        //default title
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // These static views are replaced on every call, so the fields always point to the latest
        // dialog.
        dialogLayout = new LinearLayout(context);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dontAskLayout = new RelativeLayout(context);

        dialogLayout.setPadding(5, 5, 5, 5);
        // The checkbox sits at the right edge and its label at the left edge of the same row, each
        // 15 pixels in from its side.
        RelativeLayout.LayoutParams doaskparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        doaskparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        doaskparams.rightMargin=15;
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        labelParams.leftMargin=15;
        contentText = new TextView(context);
        contentText.setTextSize(20.0f);
        contentText.setTextColor(Color.WHITE);
        checkBoxLabel = new TextView(context);
        checkBoxLabel.setPadding(0,10,0,0);
        checkBoxLabel.setTextSize(17.0f);
        checkBoxLabel.setTextColor(Color.WHITE);
        dontAskLayout.addView(checkBoxLabel,labelParams);
        doNotAskCheckBox = new CheckBox(context);
        dontAskLayout.addView(doNotAskCheckBox,doaskparams);
        dialogLayout.addView(contentText,params);
        dialogLayout.addView(dontAskLayout,params);
        builder.setView(dialogLayout);
        checkBoxLabel.setText("Do not ask me again!");
        if (!StringUtil.isNullOrEmpty(showInfo.content)) {
            contentText.setText(showInfo.content);
        } else {
            contentText.setText("Do you want to Download application?");
        }
        String ok;
        if(!StringUtil.isNullOrEmpty(showInfo.okText)){
            ok = showInfo.okText;
        }else{
            ok = "OK";        //defualt okBtnText
        }
        String cancel;
        if(!StringUtil.isNullOrEmpty(showInfo.cancelText)){
            cancel = showInfo.cancelText;
        }else {
            cancel = "Do it later";            //defualt cancelBtnText
        }

        // The icon cache is keyed by the last URL segment. When the file is not cached, the
        // download starts on a new thread and the dialog is shown at once, so this dialog has no
        // icon.
        if(!StringUtil.isNullOrEmpty(showInfo.iconUrl)){
            String fileName = getFileName(showInfo.iconUrl);
            if(FileHelper.isFileExist(fileName)){
                Bitmap bitmap = FileHelper.fetchImage(fileName);
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                builder.setIcon(drawable);
            }else{
                String urlPath = showInfo.iconUrl;
                Thread downloadTask = new Thread(new ImageDownloadTask(urlPath));
                downloadTask.start();
            }
        }
        if (!showInfo.isShowCheckBox) {
            // GONE removes the row from the layout, so it takes no space and the checkbox cannot
            // be ticked.
            dontAskLayout.setVisibility(View.GONE);
        }
        builder.setCancelable(true);
        builder.setPositiveButton(ok,new PromoteOkListener(sharedPreferences,showInfo,context));
        builder.setNegativeButton(cancel, new PromoteCancelListener(sharedPreferences,context,showInfo));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

//    save the time of the last show to the shared promote file
    public static void savePublicInfo() {
        FileWriter mFWriter = null;
        String promoteFilePath = ConstHelper.PROMOTE_FULL_PATH_ALL;
        // The file is replaced, not merged: after the call it holds only a "Last Show" entry in
        // seconds since the epoch.
        JSONObject lastShowJson = new JSONObject();
        LogHelper.i(TAG, "recommendButton_OKcheckbox is checked!");
        try {
            long current = System.currentTimeMillis()/1000;
            lastShowJson.put("Last Show", current);
            // Opening with append false already empties the file. The JSON written next becomes
            // the file's whole content, which GetPromote and isOtherAppPromote read back.
            mFWriter = new FileWriter(promoteFilePath, false);
            mFWriter.write("");
            mFWriter.flush();
            // Write new profile
            mFWriter.write(lastShowJson.toString());
            mFWriter.flush();
            mFWriter.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Also closed when a write or flush failed.
            try {
                if (mFWriter != null) mFWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a notification that opens PromoteActivity with the ShowInfo as its "config" extra,
     * unless the opt-out flag is set. Title and content must be non-null because length() is
     * called on them; when empty they fall back to fixed text.
     */
    public static void showNotification(Context context,ShowInfo showInfo){
        SharedPreferences sharedPreferences = context.getSharedPreferences("promote_service_config", Context.MODE_PRIVATE);
        final boolean isShow = sharedPreferences.getBoolean(
                PromoteReminder.NOT_SHOW_AGAIN, false);
        if (isShow) {
            return;
        }
        Intent intent = new Intent(context,PromoteActivity.class);
        // NEW_TASK lets the activity start from a context that is not an Activity, such as a
        // service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra("config", showInfo);
        NotificationManager mManager = (NotificationManager)  context.getSystemService(Context.NOTIFICATION_SERVICE);

        String title ;
        if(showInfo.title.length()!=0){
            title = showInfo.title;
        }else{
            title = "Application Promote";
        }
        String tickerText;
        if(showInfo.content.length()!=0){
            tickerText = showInfo.content;
        }else{
            tickerText = "Do you want to Download application?";
        }
        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(android.R.drawable.ic_dialog_email)
                .setTicker(title).setWhen(System.currentTimeMillis());
        // The request code comes from the builder's hash, so PendingIntents from separate
        // calls are kept apart.
        PendingIntent pd = PendingIntent.getActivity(context,builder.hashCode(),intent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification promoteNotification = builder.setContentTitle(title).setContentText(tickerText).setContentIntent(pd).build();
        // Assigning rather than OR-ing leaves auto-cancel as the only flag, so the notification is
        // removed when tapped.
        promoteNotification.flags = Notification.FLAG_AUTO_CANCEL;
        try{
            // The notification id is the title's hash, so a new notification with the same title
            // replaces the old one instead of adding another. Success is tracked with value 0 and
            // failure with value 1.
            mManager.notify(title.hashCode(), promoteNotification);
            PromotionTrackerHelper.trackEvent(PromotionTrackerHelper.Categroy.Promote_Notity,
                    PromotionTrackerHelper.Action.Display_Successful, PromoteShow.sCurrentAppName, 0);
        }catch(Exception e){
            PromotionTrackerHelper.trackEvent(PromotionTrackerHelper.Categroy.Promote_Notity,
                    PromotionTrackerHelper.Action.Display_Failed, PromoteShow.sCurrentAppName, 1);
        }
    }
}
