package com.huawei.qrcode.picture.recognition;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * The luminance of a picture's pixels, for ZXing to decode; ZXing's own RGBLuminanceSource does
 * the conversion from the bitmap's ARGB pixels.
 */
public final class RGBLuminanceSource extends LuminanceSource {
    private final LuminanceSource pixels;

    public RGBLuminanceSource(Bitmap bitmap) {
        this(toLuminance(bitmap));
    }

    private RGBLuminanceSource(LuminanceSource pixels) {
        super(pixels.getWidth(), pixels.getHeight());
        this.pixels = pixels;
    }

    private static LuminanceSource toLuminance(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        return new com.google.zxing.RGBLuminanceSource(width, height, argb);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return pixels.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return pixels.getMatrix();
    }
}
