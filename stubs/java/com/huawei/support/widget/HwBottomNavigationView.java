/*
 * Stand-in for the vendor UI kit's HwBottomNavigationView (com.huawei.support.widget): a row of
 * items, one per item of the menu named by the bottomNavMenu attribute, each shown with the kit's
 * item layout (huawei.widget.bottomnav.BottomNavResources: icon on top in portrait, at the start in
 * landscape, title below or beside it), the checked one in the active colour (iconActiveColor) and
 * the others in the default colour (iconDefaultColor). A tap reports, through BottomNavListener,
 * the item left (unselected) and the item tapped (selected), or the checked item tapped again
 * (reselected); setItemChecked only changes which item shows as checked. The blur goes through the
 * kit's BlurHelper.
 *
 * BottomNavResources' numbers are kept by src/main/res/values/public.xml.
 */
package com.huawei.support.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.huawei.widget.R;

import huawei.widget.bottomnav.BottomNavResources;
import huawei.widget.effect.blur.BlurHelper;

import java.util.ArrayList;
import java.util.List;

public class HwBottomNavigationView extends LinearLayout {
    private final Menu menu;

    private final List<View> itemViews = new ArrayList<>();

    private final int activeColor;

    private final int defaultColor;

    private final int blurType;

    private final int blurOverlayColor;

    private int checkedIndex = -1;

    private BottomNavListener listener;

    public HwBottomNavigationView(Context context) {
        this(context, null);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        TypedArray array = context.obtainStyledAttributes(attrs, BottomNavResources.Styleable.HwBottomNavigationView,
            defStyleAttr, 0);
        int menuRes = array.getResourceId(BottomNavResources.Styleable.HwBottomNavigationView_bottomNavMenu, 0);
        activeColor = array.getColor(BottomNavResources.Styleable.HwBottomNavigationView_iconActiveColor,
            context.getColor(R.color.hwwidget_accent));
        defaultColor = array.getColor(BottomNavResources.Styleable.HwBottomNavigationView_iconDefaultColor,
            context.getColor(R.color.hwwidget_text_secondary));
        blurType = array.getInt(BottomNavResources.Styleable.HwBottomNavigationView_bottomNavBlurType,
            getResources().getInteger(BottomNavResources.Integer.hwbottomnav_blur_type));
        blurOverlayColor = array.getColor(
            BottomNavResources.Styleable.HwBottomNavigationView_bottomNavBlurOverlayColor, 0);
        array.recycle();

        menu = new PopupMenu(context, this).getMenu();
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }
        for (int i = 0; i < menu.size(); i++) {
            addItemView(menu.getItem(i), i);
        }
        refreshItems();
    }

    private void addItemView(MenuItem item, final int index) {
        View itemView = LayoutInflater.from(getContext()).inflate(BottomNavResources.Layout.bottomnav_item_layout,
            this, false);
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (itemView instanceof LinearLayout) {
            ((LinearLayout) itemView).setOrientation(landscape ? HORIZONTAL : VERTICAL);
        }
        itemView.setMinimumHeight(getResources().getDimensionPixelSize(landscape
            ? BottomNavResources.Dimen.hwbottomnav_item_land_minheight
            : BottomNavResources.Dimen.hwbottomnav_item_port_minheight));
        ImageView topIcon = itemView.findViewById(BottomNavResources.Id.topIcon);
        ImageView startIcon = itemView.findViewById(BottomNavResources.Id.startIcon);
        topIcon.setVisibility(landscape ? GONE : VISIBLE);
        startIcon.setVisibility(landscape ? VISIBLE : GONE);
        TextView title = itemView.findViewById(BottomNavResources.Id.content);
        title.setText(item.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(landscape
            ? BottomNavResources.Integer.hwbottomnav_item_land_textsize
            : BottomNavResources.Integer.hwbottomnav_item_port_textsize));
        itemView.setEnabled(item.isEnabled());
        itemView.setVisibility(item.isVisible() ? VISIBLE : GONE);
        itemView.setOnClickListener(view -> onItemClicked(index));
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(itemView, params);
        itemViews.add(itemView);
    }

    private void refreshItems() {
        for (int i = 0; i < itemViews.size(); i++) {
            View itemView = itemViews.get(i);
            boolean checked = i == checkedIndex;
            int color = checked ? activeColor : defaultColor;
            MenuItem item = menu.getItem(i);
            item.setChecked(checked);
            itemView.setSelected(checked);
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon = icon.mutate();
                icon.setTint(color);
            }
            ((ImageView) itemView.findViewById(BottomNavResources.Id.topIcon)).setImageDrawable(icon);
            ((ImageView) itemView.findViewById(BottomNavResources.Id.startIcon)).setImageDrawable(icon);
            ((TextView) itemView.findViewById(BottomNavResources.Id.content)).setTextColor(color);
        }
    }

    private void onItemClicked(int index) {
        int previous = checkedIndex;
        if (index == previous) {
            if (listener != null) {
                listener.onBottomNavItemReselected(menu.getItem(index), index);
            }
            return;
        }
        checkedIndex = index;
        refreshItems();
        if (listener != null) {
            if (previous >= 0) {
                listener.onBottomNavItemUnselected(menu.getItem(previous), previous);
            }
            listener.onBottomNavItemSelected(menu.getItem(index), index);
        }
    }

    public void setBottomNavListener(BottomNavListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the item at the given index as checked, without telling the listener.
     */
    public void setItemChecked(int index) {
        if (index < 0 || index >= itemViews.size()) {
            return;
        }
        checkedIndex = index;
        refreshItems();
    }

    public void setBlurEnable(boolean enable) {
        BlurHelper helper = BlurHelper.getInstance();
        helper.addBlurTargetView(this, helper.getBlurType(blurType));
        helper.setTargetViewOverlayColor(this, blurOverlayColor);
        helper.setTargetViewBlurEnable(this, enable);
    }

    @Override
    public void draw(Canvas canvas) {
        BlurHelper helper = BlurHelper.getInstance();
        if (helper.isShowHwBlur(this)) {
            helper.draw(canvas, this);
        }
        super.draw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        BlurHelper.getInstance().removeBlurTargetView(this);
        super.onDetachedFromWindow();
    }

    public interface BottomNavListener {
        void onBottomNavItemSelected(MenuItem menuItem, int control);

        void onBottomNavItemUnselected(MenuItem menuItem, int control);

        void onBottomNavItemReselected(MenuItem menuItem, int control);
    }
}
