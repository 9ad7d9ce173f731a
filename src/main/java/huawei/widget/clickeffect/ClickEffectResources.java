/*
 * Holds click-effect resource identifiers as plain int constants: single attribute ids, and
 * styleable arrays with index constants for obtainStyledAttributes. Each Styleable array holds the
 * same values as the matching Attr constants, in ascending order.
 */
package huawei.widget.clickeffect;

/**
 * HwClickEffect Resources
 */
public final class ClickEffectResources {

    /**
     * ClickEffect Attrs
     */
    public static final class Attr {
        /**
         * HwClickEffectStyle
         */
        public static final int HwClickEffectStyle = 2130968576;

        /**
         * The Attr values reappear inside the Styleable arrays, so any change here must be made in
         * both places.
         */
        public static final int clickEffectAlpha = 2130968661;

        public static final int clickEffectColor = 2130968662;

        public static final int clickEffectCornerRadius = 2130968663;

        public static final int clickEffectForceDoScaleAnim = 2130968664;

        public static final int clickEffectMaxRecScale = 2130968665;

        public static final int clickEffectMinRecScale = 2130968666;

        public static final int fromXDelta = 2130968738;

        public static final int fromYDelta = 2130968739;

        public static final int hwBlurEffectEnable = 2130968749;

        public static final int toXDelta = 2130968942;

        public static final int toYDelta = 2130968943;
    }

    /**
     * ClickEffect Styleable attributes
     */
    public static final class Styleable {
        /**
         * Holds clickEffectAlpha through clickEffectMinRecScale, then hwBlurEffectEnable, in that
         * order.
         */
        public static final int[] HwClickEffect = {2130968661, 2130968662,
            2130968663, 2130968664, 2130968665,
            2130968666, 2130968749};

        /**
         * Positions in the HwClickEffect array, running from 0 to 6 for its seven entries.
         */
        public static final int HwClickEffect_clickEffectAlpha = 0;

        public static final int HwClickEffect_clickEffectColor = 1;

        public static final int HwClickEffect_clickEffectCornerRadius = 2;

        public static final int HwClickEffect_clickEffectForceDoScaleAnim = 3;

        public static final int HwClickEffect_clickEffectMaxRecScale = 4;

        public static final int HwClickEffect_clickEffectMinRecScale = 5;

        public static final int HwClickEffect_hwBlurEffectEnable = 6;

        /**
         * Holds the fromXDelta, fromYDelta, toXDelta and toYDelta attribute ids, matching the
         * indices 0 to 3 that follow.
         */
        public static final int[] TranslateAnimation = {2130968738, 2130968739, 2130968942,
            2130968943};

        public static final int TranslateAnimation_fromXDelta = 0;

        public static final int TranslateAnimation_fromYDelta = 1;

        public static final int TranslateAnimation_toXDelta = 2;

        public static final int TranslateAnimation_toYDelta = 3;
    }
}
