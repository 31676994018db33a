/*
 * Mutable holder for one dialog's texts, links and flags; any field not set stays null or false.
 */
package com.vellabex.ads.promote;

public class DialogItem {
    public String downloadUrl;
    public String title;
    public String content;
    public String iconUrl;
    public String okText;
    public String cancelText;
    public boolean isShowCheckBox;
    public boolean isForceUpdate;
    public String promotePackageName;
    public String showModel;
}
