/*
 * Stand-in for the vendor UI kit's resource class com.huawei.widget.R (the error-tip text layout's
 * attributes, style and padding, and what the kit's widget stand-ins use). As in any app build, a
 * library's R holds the ids the app's resource table gives its resources; the resources are in
 * stubs/res.
 */
package com.huawei.widget;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int[] HwErrorTipTextLayout =
            com.huawei.hag.assistant.R.styleable.HwErrorTipTextLayout;
        public static final int HwErrorTipTextLayout_hweditTextBg =
            com.huawei.hag.assistant.R.styleable.HwErrorTipTextLayout_hweditTextBg;
        public static final int HwErrorTipTextLayout_hwlinearEditBg =
            com.huawei.hag.assistant.R.styleable.HwErrorTipTextLayout_hwlinearEditBg;
        public static final int HwErrorTipTextLayout_hwerrorResBg =
            com.huawei.hag.assistant.R.styleable.HwErrorTipTextLayout_hwerrorResBg;
        public static final int HwErrorTipTextLayout_hwerrorTextAppearance =
            com.huawei.hag.assistant.R.styleable.HwErrorTipTextLayout_hwerrorTextAppearance;
        public static final int HwErrorTipTextLayout_hwerrorEnabled =
            com.huawei.hag.assistant.R.styleable.HwErrorTipTextLayout_hwerrorEnabled;
        public static final int HwErrorTipTextLayout_hwspaceOccupied =
            com.huawei.hag.assistant.R.styleable.HwErrorTipTextLayout_hwspaceOccupied;
        public static final int HwErrorTipTextLayout_hwshape_mode =
            com.huawei.hag.assistant.R.styleable.HwErrorTipTextLayout_hwshape_mode;

        private styleable() {
        }
    }

    public static final class style {
        public static final int Widget_Emui_HwErrorTipTextLayout =
            com.huawei.hag.assistant.R.style.Widget_Emui_HwErrorTipTextLayout;

        private style() {
        }
    }

    public static final class color {
        public static final int hwwidget_accent = com.huawei.hag.assistant.R.color.hwwidget_accent;
        public static final int hwwidget_text_secondary =
            com.huawei.hag.assistant.R.color.hwwidget_text_secondary;

        private color() {
        }
    }

    public static final class dimen {
        public static final int errortiptextlayout_top_padding =
            com.huawei.hag.assistant.R.dimen.errortiptextlayout_top_padding;
        public static final int hwsubtab_height = com.huawei.hag.assistant.R.dimen.hwsubtab_height;
        public static final int hwsubtab_item_padding =
            com.huawei.hag.assistant.R.dimen.hwsubtab_item_padding;
        public static final int hwsubtab_text_size =
            com.huawei.hag.assistant.R.dimen.hwsubtab_text_size;
        public static final int hwsubtab_indicator_height =
            com.huawei.hag.assistant.R.dimen.hwsubtab_indicator_height;

        private dimen() {
        }
    }

    public static final class id {
        public static final int hwSubTabViewContainer =
            com.huawei.hag.assistant.R.id.hwSubTabViewContainer;

        private id() {
        }
    }
}
