package com.huawei.qrcode.widget.custom.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.qrcode.widget.hw.dialog.RawAndroidDlg;
import com.huawei.qrcode.widgetinterface.dialog.HwDialogInterface;

/**
 * The dialog used on vendor UI 5.0 and later: its custom content sits in a padded panel that the
 * caller can reach (getContentView) to change the padding.
 */
public class HwDialogCustom extends RawAndroidDlg {
    private static final int PANEL_PADDING_DP = 16;

    private final FrameLayout contentView;

    public HwDialogCustom(Context context) {
        super(context);
        contentView = new FrameLayout(context);
        int padding = (int) (PANEL_PADDING_DP * context.getResources().getDisplayMetrics().density);
        contentView.setPadding(padding, padding, padding, padding);
    }

    /**
     * @return the panel that holds the custom content
     */
    public View getContentView() {
        return contentView;
    }

    @Override
    public HwDialogInterface setCustomContentView(View view) {
        contentView.removeAllViews();
        contentView.addView(view);
        return super.setCustomContentView(contentView);
    }
}
