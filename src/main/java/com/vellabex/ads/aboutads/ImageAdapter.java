/*
 * Feeds the about-ads gallery one 200 by 200 ImageView per ShowInfo. Each view takes its picture
 * from a local file named after the last segment of the entry's image URL. A missing or
 * undecodable file starts a background ImageAdapterDownloadTask, and the view has no picture until
 * getView builds that position again. Every view also gets the asset gallery1.png as its
 * background frame.
 */
package com.vellabex.ads.aboutads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.vellabex.ads.util.FileHelper;
import com.vellabex.ads.util.LogHelper;
import com.vellabex.ads.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ImageAdapter define a adapter.user can set picture on the gallery by it.
 * 
 * 
 * 
 */
public class ImageAdapter extends BaseAdapter {
    // context for this adapter
    private Context context;
    // show infos holding the image urls
    private List<ShowInfo> items = new ArrayList<ShowInfo>();
    private static final String TAG = "ImageAdapter";

    public ImageAdapter(Context context, List<ShowInfo> list) {
        this.context = context;
        this.items = list;

    }
    
    /**
     * Each call starts its own thread, so a position rebuilt before its download finishes starts
     * another download of the same file.
     */
    private void downloadAndSave(String imageUrl,String imageName)
    {
    	// not exist image file,need download
        new Thread(new ImageAdapterDownloadTask(this,imageUrl, imageName))
                .start();

    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the ShowInfo; the listeners read entries through the
        // activity's showInfos instead.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Halves with each step away from the center: offset 0 gives 1, ±1 gives 0.5, ±2 gives 0.25;
     * the focused flag does not affect the result.
     */
    public float getScale(boolean focused, int offset) {
        /* Formula: 1 / (2 ^ offset) */
        return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
    }

    /**
     * A new ImageView is built on every call and convertView is ignored, so the asset background
     * is decoded again each time.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        // set image view for every piece
        ImageView imageView = new ImageView(context);
        // set padding for the images
        imageView.setPadding(5, 5, 5, 5);

        String imageUrl = items.get(position).imagesUrl;
        String imageName = null;
        if (!StringUtil.isNullOrEmpty(imageUrl)) {
            // parse the image url to get image file name
            if (!StringUtil.isNullOrEmpty(imageUrl)
                    && imageUrl.split("/").length > 0) {
                // Uses the same last-segment rule as AboutAds, so both look up the same stored
                // file name.
                String strs[] = imageUrl.split("/");
                imageName = strs[strs.length - 1];
            }

            // image file is exist
            if (FileHelper.isFileExist(imageName)) {
                Bitmap bitmap = FileHelper.fetchImage(imageName);
                // A null bitmap is treated as a broken file, so the file is deleted and downloaded
                // again.
                if (bitmap == null) {
                    // check image file is complete
                    FileHelper.delImage(imageName);
                    if (FileHelper.isFileExist(imageName)) {
                        LogHelper.i(TAG, "delete image failed");
                    }
                    // not exist image file,need download
                    downloadAndSave(imageUrl, imageName);

                } else {
                    imageView.setImageBitmap(bitmap);
                }
            } else {
            	downloadAndSave(imageUrl, imageName);
            }
        }

        try {
            InputStream image = context.getAssets().open("gallery1.png");
            Bitmap bm = BitmapFactory.decodeStream(image);
            image.close();
            imageView.setBackgroundDrawable(new BitmapDrawable(bm));
        } catch (IOException e) {
            e.printStackTrace();
        }

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The fixed 200x200 size combined with FIT_XY stretches every image to a square.
        imageView.setLayoutParams(new Gallery.LayoutParams(200, 200));

        return imageView;

    }

}
