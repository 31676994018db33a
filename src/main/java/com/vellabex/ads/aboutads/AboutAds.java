/*
 * Launches the about-ads screen from a JSON config string. filterDownloadedAds walks the AboutAds
 * array, starts a background ImageDownloadTask for each image not yet on disk, and keeps only the
 * entries whose image file already exists. ShowAboutAds then passes the rewritten JSON to
 * AboutShow as the "content" extra. The screen opens only when at least one image is already
 * stored, so a first call may do nothing more than start downloads.
 */
package com.vellabex.ads.aboutads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vellabex.ads.util.FileHelper;
import com.vellabex.ads.util.LogHelper;
import com.vellabex.ads.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * AboutAds provides you a way to show your ads on your interface.
 * 
 */
public class AboutAds {

    private static final String TAG = "AboutAds";

    /**
     * showAboutAds is used to show aboutAds on your screen by an acitivty.
     * 
     * @param context
     *            :It's an activity.
     */
    public static void ShowAboutAds(Context context, String content) {
        // Returns without launching on null or empty content, on unparseable JSON, or when no
        // entry has a local image, since the filter returns null in each of those cases.
        if (content == null || content.length() == 0
                || StringUtil.isNullOrEmpty(filterDownloadedAds(content))) {
            return;
        }
        // filter info that downloaded
        content = filterDownloadedAds(content);
        LogHelper.e(TAG, content);
        // call the activity to show the aboutAds
        Intent intent = new Intent(context, AboutShow.class);
        // AboutShow.onCreate reads the extra under the key "content"; the context is then cast to
        // Activity, so any other Context type throws ClassCastException.
        intent.putExtra("content", content);
        ((Activity) context).startActivity(intent);
    }

    /**
     * Starts downloading missing images and keeps only the ads whose image
     * already exists locally.
     */
    private static String filterDownloadedAds(String content) {
        if (content == null) {
            return null;
        }
        // Empty content skips parsing and reaches the final return null.
        if (content.length() != 0) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // The AboutAds value is read as a string and parsed again, so a missing key gives
                // "" and new JSONArray throws, which ends in the catch with a null result.
                JSONArray jsonArray = new JSONArray(jsonObject.optString(
                        ConstHelper.JsonField.ABOUT_ADS, ""));

                List<JSONObject> list = new ArrayList<JSONObject>();
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject subJson = jsonArray.getJSONObject(i);
                        String imageUrl = subJson.optString(ConstHelper.JsonField.IMAGE_URL,
                                "");
                        if (StringUtil.isNullOrEmpty(imageUrl)) {
                            continue;
                        }
                        String imageName = null;
                        // parse the image url to get image file name
                        if (!StringUtil.isNullOrEmpty(imageUrl)
                                && imageUrl.split("/").length > 0) {
                            // The file name is the text after the last slash, so "img/banner.png"
                            // gives "banner.png"; split drops trailing empty pieces, so "img/"
                            // gives "img", and a URL made only of slashes gives no pieces and is
                            // skipped.
                            String strs[] = imageUrl.split("/");
                            imageName = strs[strs.length - 1];
                        }

                        LogHelper.e(TAG, "image name" + imageName);
                        if (StringUtil.isNullOrEmpty(imageName)) {
                            continue;
                        }
                        // not exist and need download
                        if (!FileHelper.isFileExist(imageName)) {
                            // A missing image is fetched on a new thread and its entry is left out
                            // of this result, so it appears on a later call once the file has been
                            // saved.
                            new Thread(new ImageDownloadTask(imageUrl,
                                    imageName)).start();
                            LogHelper.e(TAG, "download image:" + imageUrl);
                        } else {
                            // image file is exist
                            list.add(subJson);
                            LogHelper.e(TAG, "image" + imageName
                                    + "is exist");
                        }
                    }
                }
                JSONArray downloadedArray = new JSONArray();
                // info array need show
                if (list.size() != 0) {
                    for (int i = 0; i < list.size(); i++) {
                        downloadedArray.put(list.get(i));
                    }
                    jsonObject.put(ConstHelper.JsonField.ABOUT_ADS, null);
                    // The kept entries are stored back as a JSON string, which
                    // AboutShow.parseConfig parses again with new JSONArray; other top-level keys
                    // such as ID and VersionCode pass through unchanged.
                    jsonObject.put(ConstHelper.JsonField.ABOUT_ADS, downloadedArray.toString());
                    return jsonObject.toString();
                }

            } catch (JSONException e) {
                LogHelper.e(TAG,
                        "error msg" + e.toString());
            }
        }

        // Reached for empty content, for a JSON error, or when no entry has a local image.
        return null;
    }

}
