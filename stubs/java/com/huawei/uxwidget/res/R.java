/*
 * Stand-in for the vendor UI kit's resource class com.huawei.uxwidget.res.R (the top-banner
 * indicator's attributes, colours and sizes). As in any app build, a library's R holds the ids the
 * app's resource table gives its resources; the resources are in stubs/res.
 */
package com.huawei.uxwidget.res;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int[] PointIndicator =
            com.huawei.hag.assistant.R.styleable.PointIndicator;
        public static final int PointIndicator_carouselInterval =
            com.huawei.hag.assistant.R.styleable.PointIndicator_carouselInterval;
        public static final int PointIndicator_unSelectedColor =
            com.huawei.hag.assistant.R.styleable.PointIndicator_unSelectedColor;
        public static final int PointIndicator_selectedColor =
            com.huawei.hag.assistant.R.styleable.PointIndicator_selectedColor;
        public static final int PointIndicator_unSelectedRadius =
            com.huawei.hag.assistant.R.styleable.PointIndicator_unSelectedRadius;
        public static final int PointIndicator_selectedRadius =
            com.huawei.hag.assistant.R.styleable.PointIndicator_selectedRadius;
        public static final int PointIndicator_circleSpacing =
            com.huawei.hag.assistant.R.styleable.PointIndicator_circleSpacing;
        public static final int PointIndicator_PointIndicatorAlign =
            com.huawei.hag.assistant.R.styleable.PointIndicator_PointIndicatorAlign;
        public static final int PointIndicator_topBannerIndicatorStrokeColor =
            com.huawei.hag.assistant.R.styleable.PointIndicator_topBannerIndicatorStrokeColor;
        public static final int PointIndicator_strokeWidth =
            com.huawei.hag.assistant.R.styleable.PointIndicator_strokeWidth;
        public static final int PointIndicator_isMultiBanner =
            com.huawei.hag.assistant.R.styleable.PointIndicator_isMultiBanner;
        public static final int PointIndicator_numberTextColor =
            com.huawei.hag.assistant.R.styleable.PointIndicator_numberTextColor;
        public static final int PointIndicator_numberTextSize =
            com.huawei.hag.assistant.R.styleable.PointIndicator_numberTextSize;

        private styleable() {
        }
    }

    public static final class color {
        public static final int indicator_unselected_color =
            com.huawei.hag.assistant.R.color.indicator_unselected_color;
        public static final int indicator_selected_color =
            com.huawei.hag.assistant.R.color.indicator_selected_color;
        public static final int indicator_stroke_color =
            com.huawei.hag.assistant.R.color.indicator_stroke_color;
        public static final int number_indicator_textcolor =
            com.huawei.hag.assistant.R.color.number_indicator_textcolor;

        private color() {
        }
    }

    public static final class dimen {
        public static final int indicator_default_unselected_dot_size =
            com.huawei.hag.assistant.R.dimen.indicator_default_unselected_dot_size;
        public static final int indicator_default_selected_dot_size =
            com.huawei.hag.assistant.R.dimen.indicator_default_selected_dot_size;
        public static final int indicator_default_gap =
            com.huawei.hag.assistant.R.dimen.indicator_default_gap;
        public static final int indicator_default_strokewidth =
            com.huawei.hag.assistant.R.dimen.indicator_default_strokewidth;
        public static final int indicator_default_top_margin =
            com.huawei.hag.assistant.R.dimen.indicator_default_top_margin;
        public static final int indicator_default_bottom_margin =
            com.huawei.hag.assistant.R.dimen.indicator_default_bottom_margin;
        public static final int number_indicator_textsize =
            com.huawei.hag.assistant.R.dimen.number_indicator_textsize;

        private dimen() {
        }
    }
}
