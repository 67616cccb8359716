package cn.meltalia.reader;

/**
 * The app's styleable attribute arrays (res/values/attrs.xml). Each array lists its attrs in
 * ascending id order, so the widgets read them by index.
 */
public final class ReaderStyleables {

    public static final class Styleable {
        public static final int[] LeAvatarView = R.styleable.LeAvatarView;
        public static final int[] LeEmptyView = R.styleable.LeEmptyView;
        public static final int[] LeHorizontalScrollStripTab = R.styleable.LeHorizontalScrollStripTab;
        public static final int[] leSwitch = R.styleable.LeSwitch;
        public static final int[] PullToRefresh = R.styleable.PullToRefresh;
    }
}
