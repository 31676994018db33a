package com.vellabex.ads.promote;

/**
 * Key names in the decrypted config JSON; they must match the server spelling exactly.
 */
public class ConstHelper$JsonField {
    public static final String ID = "Id";
    public static final String PROMOTED_PACKAGENAME = "PromotedPackageName";
    public static final String PROMOTED_VERSIONCODE = "PromotedVersionCode";
    public static final String NOTIFICATION_TITLE = "NotificationTitle";
    public static final String NOTIFICATION_TEXT = "NotificationText";
    public static final String SHOW_MODEL = "ShowModel";
    public static final String HAS_SPECIALAPP = "HasSpecialApp";
    public static final String IS_SHOW_CHECKBOX = "IsShowCheckBox";
    public static final String OK_BTNTXT = "OkBtnTxt";
    public static final String CANCEL_BTNTEX = "CancelBtnTxt";
    public static final String CREATE_TIME = "CreateTime";
    public static final String UPDATE_TIME = "UpdateTime";
    public static final String EXPIRED = "Expired";
    public static final String FORCE_EXPIRED = "ForceExpired";
    public static final String ABSOLUTE_EXPIRE = "AbsoluteExpire";
    public static final String CHECKED_DEVICES = "CheckedDevices";
    public static final String PVERSION_CODE = "PVersionCode";
    public static final String IS_OPEN_UPDATE = "IsOpenUpdate";
    public static final String FREQUENCY = "Frequency";
    public static final String SHOW_NUMBER = "ShowNumber";
    public static final String UPDATE_TO_VERSIONCODE = "UpdateToVersionCode";
    public static final String UPDATE_TO_PACKAGENAME = "UpdateToPackageName";
    public static final String UPDATENOTE = "UpdateNote";
    public static final String DOWNLOADURL = "DownloadUrl";
    public static final String ICON_URL = "IconUrl";
    public static final String FORCE_UPDATE = "ForceUpdate";
    public static final String PACKAGENAME = "PackageName";
    public static final String INCLUDE_PACKAGE = "IncludePackage";
    public static final String UVERSION_CODE = "UVersionCode";
    public static final String VERSIONCODE = "VersionCode";
    /**
     * Both keys are spelled as the JSON sends them, so renaming them breaks lookups.
     */
    public static final String INCLODE_PACKAGES = "InclodePackages";
    public static final String EXCLODE_PACKAGES = "ExclodePackages";
    public static final String SPECIAL_PACKAGES = "SpecialPackages";
    public static final String TITLE = "Title";
    public static final String CHECK_MODEL = "CheckModel";

    public ConstHelper$JsonField(ConstHelper constHelper) {
    }
}
