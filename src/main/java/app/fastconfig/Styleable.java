package app.fastconfig;

import com.talratix.vpn.fast.unblock.R;

/**
 * Stand-in for generated code: the widgets' styleable attr arrays, taken from R.styleable
 * (res/values/attrs.xml). The widgets read them by index.
 */
public final class Styleable {
    public static final int[] LoadingProgressbar = R.styleable.LoadingProgressbar;
    public static final int[] MyProgressBar = R.styleable.MyProgressBar;
    public static final int[] ProgressBarWithIcon = R.styleable.ProgressBarWithIcon;
    public static final int[] ShapedImageView = R.styleable.ShapedImageView;
}
