package com.vellabex.ads.promote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vellabex.ads.util.LogHelper;
import com.vellabex.ads.util.PromotionTrackerHelper;

public class UpdateActivity extends Activity {
    private ShowInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing "config" extra makes info null, and the toString call below then throws
        // outside the try.
        info = (ShowInfo)intent.getSerializableExtra("config");
        LogHelper.e("UpdateActivity", info.toString());
        // With "do not ask again" ticked remindDialog shows nothing, so the empty screen closes
        // and no click is counted.
        if (getSharedPreferences("update_service_config", MODE_PRIVATE).getBoolean("Show", false)) {
            finish();
            return;
        }
        try{
            UpdateReminder.remindDialog(this,info);
            // A successful remindDialog call is tracked as a notification click, while a failure
            // is tracked under the dialog category.
            PromotionTrackerHelper.trackEvent(PromotionTrackerHelper.Categroy.Update_Notiy,
                    PromotionTrackerHelper.Action.Clicked_Successful, UpdateShow.sCurrentAppName, 0);
        }catch(Exception e){
            PromotionTrackerHelper.trackEvent(PromotionTrackerHelper.Categroy.Update_Dialog,
                    PromotionTrackerHelper.Action.Clicked_Failed, UpdateShow.sCurrentAppName, 1);
        }
    }
}
