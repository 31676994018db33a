/*
 * Activity started with a ShowInfo in the "config" extra. It shows the promote dialog through
 * PromoteReminder and reports to the tracker whether that worked. It closes at once if the user
 * has opted out in the promote_service_config preferences.
 */
package com.vellabex.ads.promote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vellabex.ads.util.PromotionTrackerHelper;

public class PromoteActivity extends Activity {
    private ShowInfo showInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = this.getIntent();
        // A missing extra leaves showInfo null.
        showInfo = (ShowInfo) intent.getSerializableExtra("config");
        // With "do not ask again" ticked remindDialog shows nothing, so the empty screen closes
        // and no click is counted.
        if (getSharedPreferences("promote_service_config", MODE_PRIVATE).getBoolean(PromoteReminder.NOT_SHOW_AGAIN, false)) {
            finish();
            return;
        }
        try {
            PromoteReminder.remindDialog(this,showInfo);
            // The success event is sent only if remindDialog returns without throwing; on the
            // normal path the activity does not finish itself.
            PromotionTrackerHelper.trackEvent(PromotionTrackerHelper.Categroy.Promote_Notity,
                                              PromotionTrackerHelper.Action.Clicked_Successful,
                                              PromoteShow.sCurrentAppName, 0);
        } catch (Exception e) {
            // Any exception from showing the dialog or from the success tracking call lands here
            // and is recorded as a failed click instead of crashing onCreate.
            PromotionTrackerHelper.trackEvent(PromotionTrackerHelper.Categroy.Promote_Notity,
                                              PromotionTrackerHelper.Action.Clicked_Failed,
                                              PromoteShow.sCurrentAppName, 0);
        }
    }

}
