/*
 * Stand-in for the vendor UI kit's TopBanner (com.huawei.uxwidget.topbanner): a banner of three
 * layers, back picture, main picture and commodity (text) picture, over a colour plate taken from
 * the back picture (its average colour).
 */
package com.huawei.uxwidget.topbanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class TopBanner extends FrameLayout {
    private final ImageView backPicture;

    private final ImageView mainPicture;

    private final ImageView commodity;

    public TopBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPicture = addLayer(ImageView.ScaleType.CENTER_CROP, LayoutParams.MATCH_PARENT);
        mainPicture = addLayer(ImageView.ScaleType.FIT_CENTER, LayoutParams.MATCH_PARENT);
        commodity = addLayer(ImageView.ScaleType.FIT_START, LayoutParams.WRAP_CONTENT);
        commodity.setVisibility(View.GONE);
    }

    private ImageView addLayer(ImageView.ScaleType scaleType, int height) {
        ImageView layer = new ImageView(getContext());
        layer.setScaleType(scaleType);
        addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        return layer;
    }

    public ImageView getBackPicture() {
        return backPicture;
    }

    public ImageView getMainPictureImg() {
        return mainPicture;
    }

    public ImageView getCommodity() {
        return commodity;
    }

    /**
     * Paints the banner's background in the picture's average colour.
     */
    public void setColorPlate(Bitmap picture) {
        if (picture == null || picture.getWidth() == 0 || picture.getHeight() == 0) {
            return;
        }
        Bitmap one = Bitmap.createScaledBitmap(picture, 1, 1, true);
        setBackgroundColor(one.getPixel(0, 0));
    }

    /**
     * Sizes the main picture layer to the picture's proportions.
     */
    public void setMainPicture(Bitmap picture) {
        mainPicture.setAdjustViewBounds(picture != null);
    }

    /**
     * Sizes the commodity layer: the given width in dp, and the height from its width-to-height
     * ratio.
     */
    public void setCommodityPara(float widthHeightRatio, int widthDp) {
        if (widthHeightRatio <= 0 || widthDp <= 0) {
            return;
        }
        int width = Math.round(widthDp * getResources().getDisplayMetrics().density);
        LayoutParams params = (LayoutParams) commodity.getLayoutParams();
        params.width = width;
        params.height = Math.round(width / widthHeightRatio);
        commodity.setLayoutParams(params);
    }

    public void setCommodityInfo(Bitmap picture) {
        commodity.setVisibility(picture == null ? View.GONE : View.VISIBLE);
    }
}
