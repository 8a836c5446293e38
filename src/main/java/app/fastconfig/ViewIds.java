package app.fastconfig;

import com.talratix.vpn.fast.unblock.R;

/**
 * Stand-in for generated code: the view ids the app reads by name, taken from R.id.
 */
public final class ViewIds {
    public static final int bannerPlaceImg = R.id.bannerPlaceImg;
    public static final int callActionBtn = R.id.callActionBtn;
    public static final int contentText = R.id.contentText;
    public static final int deliver = R.id.deliver;
    public static final int descTextView = R.id.descTextView;
    public static final int firstHint = R.id.firstHint;
    public static final int headLineTextView = R.id.headLineTextView;
    public static final int hintTextView = R.id.hintTextView;
    public static final int iconImg = R.id.iconImg;
    public static final int mainDrawer = R.id.mainDrawer;
    public static final int progressBarWithIcon = R.id.progressBarWithIcon;
    public static final int returnImg = R.id.returnImg;
    public static final int serviceImg = R.id.serviceImg;
    public static final int serviceName = R.id.serviceName;
    public static final int servicesList = R.id.servicesList;
    public static final int titleText = R.id.titleText;
}
