/*
 * Feeds a ViewPager banner that can be swiped almost without end. getCount reports
 * Integer.MAX_VALUE, and each position maps to one of three slides by position modulo the slide
 * count. Each page inflates the banner layout, joins viewList, and has its TopBanner filled with
 * three Glide-loaded bitmaps. These are a background, a main picture and a text layer chosen by
 * device language. destroyItem removes a page from the container and from viewList, so the list
 * tracks only the pages that currently exist.
 */
package com.huawei.hag.assistant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.hag.assistant.R;
import app.util.DeviceUtil;
import com.huawei.uxwidget.topbanner.TopBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * BannerPagerAdapter
 */
public class BannerPagerAdapter extends PagerAdapter {
    /**
     * These two constants are passed to TopBanner.setCommodityPara each time a text-layer bitmap
     * finishes loading.
     */
    private static final float WIDTH_HEIGHT_BIT = 2.0f;
    private static final int SCREEN_WIDTH = 425;
    /**
     * Holds each page from instantiateItem until destroyItem removes it. The 4 is only the initial
     * capacity.
     */
    private final List<View> viewList = new ArrayList<>(4);
    /**
     * 胶片背景图片
     */
    private int[] backPics = {
        R.drawable.card_bg,
        R.drawable.app_bg,
        R.drawable.content_bg
    };
    /**
     * 中间3D 图层图片
     */
    private int[] mainPics = {
        R.drawable.card_main_picture,
        R.drawable.app_main_pic,
        R.drawable.content_main_pic
    };
    /**
     * 顶部文案图层图片
     */
    private int[] cnCommitys = {
        R.drawable.card_text,
        R.drawable.app_text,
        R.drawable.content_text
    };
    /**
     * English text images, in the same slide order as cnCommitys. getCommity uses them when the
     * device language does not contain "zh".
     */
    private int[] enCommitys = {
        R.drawable.card_text_en,
        R.drawable.app_text_en,
        R.drawable.content_text_en
    };
    private Context mContext;

    /**
     * BannerPagerAdapter
     */
    public BannerPagerAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // The effectively unbounded count lets the user keep swiping, and content repeats every
        // getBannerSize() pages.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup pViewGroup, final int pPosition) {
        View currentView = null;
        // A negative position adds nothing and returns null.
        if (pPosition >= 0) {
            currentView = View.inflate(mContext, R.layout.fragment_banner, null);
            if (currentView != null) {
                ViewParent viewParent = currentView.getParent();
                if (viewParent != null && viewParent instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) viewParent;
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                }
            }
            if ((currentView != null) && (pViewGroup != null)) {
                // The tag holds the absolute position, for example 7, not the slide index 7 % 3 =
                // 1.
                currentView.setTag(pPosition);
                pViewGroup.addView(currentView);
                // update view list
                viewList.add(currentView);
                // Banner data is set only after the view is in both the container and viewList.
                setBannerData(currentView, pPosition);
            }
        }
        return currentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if ((container != null) && (object instanceof View)) {
            // object is the view returned by instantiateItem, so removal from the container and
            // the list matches by identity.
            container.removeView((View) object);
            // update view list
            viewList.remove(object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Returns PagerAdapter's default, so existing pages stay in place when
        // notifyDataSetChanged is called.
        return super.getItemPosition(object);
    }

    /**
     * Returns the live list itself, so callers see later additions and removals.
     */
    public List<View> getViewList() {
        return viewList;
    }

    /**
     * 为Banner赋值
     */
    public void setBannerData(View view, int position) {
        // A null view or a layout without the hwtopbanner view leaves the page unfilled.
        if (view == null) {
            return;
        }
        final TopBanner topBanner = view.findViewById(R.id.hwtopbanner);
        if (topBanner == null) {
            return;
        }

        // 设置胶片层背景图片
        final LargeShadowRelayout shadowRelayout;
        // The background is set only when the banner's direct parent is a LargeShadowRelayout. The
        // shadow is turned off until the bitmap arrives, then turned back on after the colour
        // plate is set from it.
        ViewParent parent =  topBanner.getParent();
        if (parent instanceof LargeShadowRelayout) {
            shadowRelayout = (LargeShadowRelayout) parent;
            shadowRelayout.setShadowEnable(false);
            Glide.with(mContext)
                    .asBitmap()
                    .load(Integer.valueOf(backPics[position % getBannerSize()]))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            topBanner.getBackPicture().setImageBitmap(resource);
                            topBanner.setColorPlate(resource);
                            shadowRelayout.setShadowEnable(true);
                        }
                    });
        }

        // 设置胶片3D中间商品图
        RequestOptions options = new RequestOptions()
                .fallback(R.drawable.banner_test)
                .placeholder(R.drawable.banner_test)
                .onlyRetrieveFromCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Example: position 4 maps to 4 % 3 = 1, the second entry of mainPics. The empty
        // onLoadFailed override means a failed load does nothing in the target.
        Glide.with(mContext)
                .asBitmap()
                .load(Integer.valueOf(mainPics[position % getBannerSize()]))
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        topBanner.getMainPictureImg().setImageBitmap(resource);
                        topBanner.setMainPicture(resource);
                    }
                });

        // 设置胶片文字层
        int[] commitys = getCommity();
        // The text layer's layout parameters are applied first, then the bitmap is set in the same
        // callback.
        Glide.with(mContext)
                .asBitmap()
                .load(Integer.valueOf(commitys[position % getBannerSize()]))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        topBanner.setCommodityPara(WIDTH_HEIGHT_BIT, SCREEN_WIDTH);
                        topBanner.getCommodity().setImageBitmap(resource);
                        topBanner.setCommodityInfo(resource);
                    }
                });
    }

    private int[] getCommity() {
        // Any language string that contains "zh" picks the Chinese images. A null or empty value
        // picks English.
        String lan =  DeviceUtil.getLanguage();
        if (!TextUtils.isEmpty(lan) && lan.contains("zh")) {
            return cnCommitys;
        } else {
            return enCommitys;
        }
    }

    /**
     * The slide count comes from mainPics alone. backPics and both text arrays need at least as
     * many entries, or indexing by position % size would go out of bounds.
     */
    public int getBannerSize() {
        return mainPics.length;
    }
}
