/*
 * Builds a full-screen ad in code: an image filling a FrameLayout, with a title, a countdown and a
 * skip button on top. The JSON from the config extra drives it. The image comes from FileHelper's
 * cache or a background download. A tap on the image opens the market link and records the click
 * in PromoteHandler. One placer runnable positions the skip button, and a CountdownHandler
 * receives one timed message per second of the countdown.
 */
package com.vellabex.ads.fullscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellabex.ads.util.FileHelper;
import com.vellabex.ads.util.LogHelper;
import com.vellabex.ads.util.PromoteHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The full-screen ad of the full config ("config" extra): ImageUrl, Title, MarketUrl, PackageName,
 * CountDown (seconds) and SkipPosition (0 top left, 1 top right, 2 bottom left, 3 bottom right).
 */
public class FullScreenShow extends Activity {
    /**
     * Used only when the JSON has no MarketUrl key.
     */
    private static final String DEFAULT_MARKET_URI = "market://search?q=pname:com.example.app";

    TextView titleView;
    TextView countdownView;
    Button skipButton;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The image is added first and fills the frame, so the views added after it are drawn over
        // it.
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        titleView = new TextView(this);
        root.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        countdownView = new TextView(this);
        root.addView(countdownView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        skipButton = new Button(this);
        skipButton.setText("Skip");
        skipButton.setOnClickListener(new CloseClickListener(this));
        // The button is added with default layout params. A placer runnable sets its final corner
        // below.
        root.addView(skipButton);
        setContentView(root);

        JSONObject config;
        try {
            // A missing extra or bad JSON ends the activity before any content is filled in.
            config = new JSONObject(getIntent().getStringExtra("config"));
        } catch (JSONException | NullPointerException e) {
            LogHelper.e("FullScreenShow", "config: " + e);
            finish();
            return;
        }
        titleView.setText(config.optString("Title"));
        String imageUrl = config.optString("ImageUrl");
        // ImageUrl defaults to an empty string. With no '/', lastIndexOf gives -1 and the whole
        // string is kept, so an empty URL yields an empty name that skips both the cache and the
        // download.
        String imageName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        Bitmap image = FileHelper.isFileExist(imageName) ? FileHelper.fetchImage(imageName) : null;
        if (image != null) {
            imageView.setImageBitmap(image);
        } else if (imageName.length() != 0) {
            // The download runs on its own thread so network I/O does not block the UI thread.
            new Thread(new ImageDownloadTask(imageUrl, imageName)).start();
        }
        final String marketUrl = config.optString("MarketUrl", DEFAULT_MARKET_URI);
        final String packageName = config.optString("PackageName");
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
                    // Records type 7 for the package with an expiry 300 000 ms (five minutes)
                    // ahead. This runs only if startActivity did not throw.
                    PromoteHandler.updateItem(FullScreenShow.this, packageName, 7,
                            System.currentTimeMillis() + 300 * 1000);
                } catch (Exception e) {
                    LogHelper.e("FullScreenShow", "market: " + e);
                }
            }
        });

        Runnable[] placers = { new TopLeftPlacer(this), new TopRightPlacer(this), new BottomLeftPlacer(this),
                new BottomRightPlacer(this) };
        // Values 0 to 3 choose a corner. A missing key (-1) or any out-of-range value falls back
        // to TopLeftResetPlacer.
        int position = config.optInt("SkipPosition", -1);
        (position >= 0 && position < placers.length ? placers[position] : new TopLeftResetPlacer(this)).run();

        CountdownHandler handler = new CountdownHandler(this);
        int count = config.optInt("CountDown", 5);
        // Sends count+1 messages. With the default of 5, the values 5, 4, 3, 2, 1, 0 arrive at 0
        // to 5 seconds. A negative CountDown sends none.
        for (int i = count; i >= 0; i--) {
            Message message = handler.obtainMessage(0);
            message.getData().putInt("currentCount", i);
            handler.sendMessageDelayed(message, (count - i) * 1000L);
        }
    }
}
