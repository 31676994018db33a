/*
 * A plain serializable holder for one promotion's settings. PromoteShow fills it from the config
 * JSON, and it is passed to the dialog code and, as the "config" Intent extra, to the
 * notification's activity.
 */
package com.vellabex.ads.promote;

import java.io.Serializable;

public class ShowInfo implements Serializable{
    public String okText;
    public String cancelText;
    public String title;
    public String content;
    public String downloadUrl;
    public boolean isForceUpdate;
    public boolean isShowCheckBox;
    public String showModel;
    public String promotePackageName;
    public int promoteVersionCode;
    public String currentPackageName;
    public long forceExpired;
    public String frequency;
    public boolean hasSpecialApp;
    public int limitTimes;
    public String iconUrl;
    public boolean absoluteExpire;
    public long expired;
}
