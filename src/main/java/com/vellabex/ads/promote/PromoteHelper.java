/*
 * Turns an encrypted server config into a promote or update prompt. Each check method decrypts its
 * string with the given sign and this device's id, then parses the result as a JSON array. Only
 * the first object is passed on, as JSON text, to PromoteShow or UpdateShow. A null config does
 * nothing, and any exception is printed and swallowed, so callers never receive one.
 */
package com.vellabex.ads.promote;

import android.content.Context;

import com.vellabex.ads.AlpDeviceContext;
import com.vellabex.ads.AlpSecurityUtil;
import com.vellabex.ads.util.LogHelper;
import com.vellabex.ads.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromoteHelper {

    private String logTag = "PromoteHelper";

    public void checkPromote(String promoteConfig, long sign, Context context) {
        if (promoteConfig != null) {
            try {
                AlpDeviceContext dc = new AlpDeviceContext(context);

                LogHelper.i(logTag,"promoteConfig:"+promoteConfig);
                // The device id is part of the decryption input, so the same config string and
                // sign can give different plaintext on different devices.
                String promoteJson = AlpSecurityUtil.decrypt(promoteConfig, sign, dc.getDeviceId());

                // A null or empty plaintext, or an empty array, ends the check with nothing shown;
                // objects after index 0 are ignored.
                if (!StringUtil.isNullOrEmpty(promoteJson)) {
                    JSONArray jsonArray = new JSONArray(promoteJson);
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        LogHelper.i(logTag, "Send Message");
                        new PromoteShow().showPromote(context, jsonObject.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void checkUpdate(String updateConfig, long sign, Context context) {
        if (updateConfig != null) {
            LogHelper.i(logTag,"updateConfig:"+updateConfig);

            // Declared outside the first try so that parse errors and display errors are handled
            // apart: a parse problem returns before anything is shown, while an error from
            // showUpdate is only printed.
            JSONArray jsonArray;
            try {
                AlpDeviceContext dc = new AlpDeviceContext(context);
                String updateJson = AlpSecurityUtil.decrypt(updateConfig, sign, dc.getDeviceId());
                LogHelper.i(logTag,"updateConfig:"+updateJson);
                if (StringUtil.isNullOrEmpty(updateJson)) {
                    return;
                }

                jsonArray = new JSONArray(updateJson);
                if (jsonArray.length() <= 0) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                LogHelper.i(logTag, "Send Message");
                new UpdateShow().showUpdate(context, jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
