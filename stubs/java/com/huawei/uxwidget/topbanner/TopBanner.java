/*
 * Stand-in for the vendor UI kit's TopBanner (com.huawei.uxwidget.topbanner): a banner of three
 * layers, back picture, main picture and commodity (text) picture, over a colour plate taken from
 * the back picture (its average colour). While the pager scrolls, the upper layers move against
 * the page (main picture at a third, commodity at two thirds of the scroll) for depth; the initial
 * position puts them back.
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
    private static final float MAIN_PARALLAX = 1f / 3f;

    private static final float COMMODITY_PARALLAX = 2f / 3f;

    private final ImageView backPicture;

    private final ImageView mainPicture;

    private final ImageView commodity;

    public TopBanner(Context context) {
        this(context, null);
    }

    public TopBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    public void setInitialPosition() {
        mainPicture.setTranslationX(0);
        commodity.setTranslationX(0);
    }

    /**
     * Scrolling to the left, this banner's page at position.
     */
    public void setLeftView1(int position, float positionOffset, int positionOffsetPixels) {
        move(positionOffsetPixels);
    }

    /**
     * Scrolling to the left, this banner's page at position + 1.
     */
    public void setLeftView2(int position, float positionOffset, int positionOffsetPixels) {
        move(positionOffsetPixels - getWidth());
    }

    /**
     * Scrolling to the right, this banner's page at position.
     */
    public void setRightView1(int position, float positionOffset, int positionOffsetPixels) {
        move(positionOffsetPixels);
    }

    /**
     * Scrolling to the right, this banner's page at position + 1.
     */
    public void setRightView2(int position, float positionOffset, int positionOffsetPixels) {
        move(positionOffsetPixels - getWidth());
    }

    /**
     * A page lies scrolledPixels left of its rest place; its layers lag behind it.
     */
    private void move(int scrolledPixels) {
        mainPicture.setTranslationX(scrolledPixels * MAIN_PARALLAX);
        commodity.setTranslationX(scrolledPixels * COMMODITY_PARALLAX);
    }
}
