/*
 * Int constants giving positions 0 and 1 within the HwTextView array, for reading its two entries.
 */
package com.huawei.textview.styleable;

public final class ResourceIds {

    public static final class HwTextViewStyleable {
        public static final int HwTextView_hwAutoSizeMinTextSize = 0;
        public static final int HwTextView_hwAutoSizeStepGranularity = 1;
        public static final int[] HwTextView = new int[]{2130968746, 2130968747};
    }
}
