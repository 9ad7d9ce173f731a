/*
 * Stand-in for the scan kit's HmsScanAnalyzerOptions (com.huawei.hms.ml.scan): which code formats a
 * scan looks for; a Creator left as it is looks for all of them.
 */
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    /**
     * Format mask meaning every format.
     */
    public static final int ALL_SCAN_TYPE = 0;

    final int scanTypes;

    private HmsScanAnalyzerOptions(int scanTypes) {
        this.scanTypes = scanTypes;
    }

    public int getScanTypes() {
        return scanTypes;
    }

    public static class Creator {
        private int scanTypes = ALL_SCAN_TYPE;

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(scanTypes);
        }
    }
}
