/*
 * Activity that shows the about-ads entries in a gallery, with the selected entry's text above it
 * and its title below. onCreate builds the layout in code, reads the "content" extra, and has
 * parseConfig fill showInfos and the static id and version. It then attaches an ImageAdapter and
 * two listeners that all index that same list by gallery position. The listeners reach back into
 * this activity's package-private showInfos, titleView and infoView. Finally, the id and version
 * are saved to two shared-preference files.
 */
package com.vellabex.ads.aboutads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellabex.ads.util.LogHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * AboutShow Shows about ad info to user on the screen using a gallery.
 * 
 * 
 */
public class AboutShow extends Activity {

    // Tag for log
    private static final String TAG = "AboutShow";
    // instance for dynamically using gallery in coding style
    private Gallery gallery;
    // info that configuration and parse
    List<ShowInfo> showInfos = new ArrayList<ShowInfo>();
    /**
     * Holds the raw JSON from the "content" extra as read in onCreate.
     */
    private String content;
    // UI for content
    private FrameLayout rootLayout;
    private LinearLayout contentLayout;
    TextView infoView;
    TextView titleView;
    /**
     * These are static, so they keep the last parsed values across instances; if parseConfig
     * returns early they keep earlier values (0 before any parse), and onCreate saves those.
     */
    private static int aboutId;
    private static int versionCode;
    
    /**
     * parseConfig is used to parse about ads config information which is a json
     * object.
     * 
     * @param content
     */
    private void parseConfig(String content) {
        if (content == null || content.length() == 0) {
            return;
        }
        try {
          
            JSONObject jsonObject = new JSONObject(content);

            // get all information of about ads
            // get id
            aboutId = jsonObject.optInt(ConstHelper.JsonField.ABOUT_ID, 1);
            // get version
            versionCode = jsonObject.optInt(ConstHelper.JsonField.ABOUT_VERSION, 1);
            // A missing ID or VersionCode defaults to 1; a missing AboutAds key yields "", and new
            // JSONArray then throws, leaving showInfos empty and the gallery blank.
            JSONArray jsonArray = new JSONArray(jsonObject.optString(
                    ConstHelper.JsonField.ABOUT_ADS, ""));
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject subJson = jsonArray.getJSONObject(i);
                    // A missing Content or Title becomes the literal "empty" and a missing
                    // MarketUrl becomes DEFAULT_MARKET_URI; ImageUrl defaults to "", which
                    // ImageAdapter treats as no image.
                    ShowInfo info = new ShowInfo();
                    info.imagesUrl = subJson.optString(
                            ConstHelper.JsonField.IMAGE_URL, "");
                    info.info = subJson.optString(ConstHelper.JsonField.CONTENT,
                            "empty");
                    info.title = subJson.optString(ConstHelper.JsonField.TITLE,
                            "empty");
                    info.marketUri = subJson.optString(ConstHelper.JsonField.MARKET_URL,
                    		ConstHelper.DEFAULT_MARKET_URI);
                    // Entries are appended in array order, so a list index equals the gallery
                    // position both listeners use.
                    showInfos.add(info);
                    LogHelper.e(TAG,
                            "config " + (i + 1)
                                    + info.toString());
                }
            }

        } catch (JSONException e) {
            LogHelper.e(TAG, "error msg" + e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set layout
        rootLayout = new FrameLayout(this);
        contentLayout = new LinearLayout(this);
        // Vertical stacks the info text, the gallery and the title.
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
        		FrameLayout.LayoutParams.FILL_PARENT,
        		FrameLayout.LayoutParams.WRAP_CONTENT);
        // Centers the content block inside the full-screen frame.
        contentParams.gravity = Gravity.CENTER; 
        
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT,
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_HORIZONTAL;
        
        LinearLayout.LayoutParams galleryParams = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT,
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        galleryParams.gravity = Gravity.CENTER;
        
        infoView = new TextView(this);
        infoView.setPadding(0, 0, 0, 10);
        infoView.setTextSize(20);
        infoView.setTextColor(Color.WHITE);
        
        
        titleView = new TextView(this);
        titleView.setPadding(0, 10, 0, 0);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.WHITE);
        gallery = new Gallery(this);
        
        // The order of addView sets the order on screen: info text above the gallery, title below
        // it.
        contentLayout.addView(infoView, textParams);
        contentLayout.addView(gallery, galleryParams);
        contentLayout.addView(titleView, textParams);
        
        rootLayout.addView(contentLayout, contentParams);
        setContentView(rootLayout);
        
        // get content
        Intent intent = getIntent();
        content = intent.getStringExtra("content");

        // parseConfig must run before setAdapter, because the adapter and listeners read showInfos
        // by position from the list it fills.
        parseConfig(content);
        gallery.setHorizontalFadingEdgeEnabled(true);
        gallery.setAdapter(new ImageAdapter(this, showInfos));
        gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
        gallery.setOnItemClickListener(new GalleryItemClickListener(this));
        // save config information(version and id) to shared preference.
        SharedPreferences sharedPreferences = getSharedPreferences(
                ConstHelper.AAConfigInfo.UPDATE_CONFIG_NAME,
                Context.MODE_PRIVATE);
        // The same id and version are written to both the update and the promote preference files,
        // under the keys aid and aV, with one commit per value.
        sharedPreferences.edit()
                .putInt(ConstHelper.AAConfigInfo.ABOUT_ADS_ID, aboutId)
                .commit();
        sharedPreferences.edit()
                .putInt(ConstHelper.AAConfigInfo.ABOUT_ADS_VERSION, versionCode)
                .commit();
        sharedPreferences = getSharedPreferences(
                ConstHelper.AAConfigInfo.PROMOTE_CONFIG_NAME,
                Context.MODE_PRIVATE);
        sharedPreferences.edit()
                .putInt(ConstHelper.AAConfigInfo.ABOUT_ADS_ID, aboutId)
                .commit();
        sharedPreferences.edit()
                .putInt(ConstHelper.AAConfigInfo.ABOUT_ADS_VERSION, versionCode)
                .commit();
       
    }

    /**
     * Decodes a bitmap from an app asset; returns null when the asset cannot be opened or decoded,
     * printing the IOException.
     */
    public Bitmap readBitmapFromAsset(Context context, String fileName) {
        AssetManager am = context.getAssets();

        InputStream is;
        Bitmap bitmap = null;
        try {

            is = am.open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
