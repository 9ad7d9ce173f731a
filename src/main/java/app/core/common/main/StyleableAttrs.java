package app.core.common.main;

/**
 * Attribute arrays of the app's own views, read with obtainStyledAttributes. An index into an
 * array is the position of the attribute in it, so keep each array's order.
 */
public final class StyleableAttrs {
    /**
     * ClearIconTextLayout: index 0 is the hint of its edit text, set in a layout as android:hint.
     */
    public static final int[] ClearIconTextLayout = {android.R.attr.hint};

    private StyleableAttrs() {
    }
}
