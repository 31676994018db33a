package com.vellabex.ads.aboutads;

/**
 * 
 * About show info about images url and like that.
 * 
 *
 */
public class ShowInfo {
    /**
     * imagesUrl is images url which will be used to download image to show on
     * the interface.
     */
    public String imagesUrl;
    /**
     * info is about the info for aboutAds.
     */
    public String info;
    /**
     * marketUri will indicate market information.
     */
    public String marketUri;
    /**
     * title is the title for about show.
     */
    public String title;
}
