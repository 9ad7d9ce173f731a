/*
 * Stand-in for the vendor UI kit's HwSubTabWidget (com.huawei.support.widget): a scrollable row of
 * text tabs (in a container with the id hwSubTabViewContainer) with a line under the selected one.
 * Tapping a tab selects it: the tab left hears onSubTabUnselected and the tab tapped
 * onSubTabSelected (a tab tapped again hears onSubTabReselected), each through its own
 * SubTabListener and with one FragmentTransaction of the hosting FragmentActivity, committed
 * afterwards when the listeners put something in it (null outside a FragmentActivity). Adding a
 * tab as selected selects it the same way. setSubTabSelected and setSubTabScrollingOffsets only
 * move the selection mark and the line, as a pager does while it scrolls. The blur goes through
 * the kit's BlurHelper.
 */
package com.huawei.support.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.widget.R;

import huawei.android.widget.effect.engine.HwBlurEngine;
import huawei.widget.effect.blur.BlurHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the tabs in a list that runs parallel to the text views in the container, with
 * selectedIndex, scrollPosition and scrollOffset as shared state: adding a tab at or before the
 * selected position shifts selectedIndex up by one, and removeAllSubTabs sets both indexes back to
 * -1. dispatchDraw draws the line under the tab at scrollPosition, or under the tab at
 * selectedIndex when scrollPosition is -1. It moves the line's left and right edges toward the
 * next tab by scrollOffset, then shifts them by the scroll view's left edge minus its scroll.
 * refreshTabs colours the selected tab in the accent colour and scrolls the row to one tab width
 * left of that tab.
 */
public class HwSubTabWidget extends LinearLayout {
    private final HorizontalScrollView deck;

    private final LinearLayout container;

    private final List<SubTab> tabs = new ArrayList<>();

    private final Paint indicatorPaint = new Paint();

    private final int indicatorHeight;

    private int selectedIndex = -1;

    private int scrollPosition = -1;

    private float scrollOffset;

    public HwSubTabWidget(Context context) {
        this(context, null);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(context.getColor(R.color.hwwidget_accent));
        indicatorHeight = getResources().getDimensionPixelSize(R.dimen.hwsubtab_indicator_height);
        deck = new HorizontalScrollView(context);
        deck.setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setId(R.id.hwSubTabViewContainer);
        container.setOrientation(HORIZONTAL);
        deck.addView(container, new HorizontalScrollView.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.MATCH_PARENT));
        addView(deck, new LayoutParams(LayoutParams.MATCH_PARENT,
            getResources().getDimensionPixelSize(R.dimen.hwsubtab_height)));
    }

    public SubTab newSubTab(CharSequence text) {
        return new SubTab(text);
    }

    public void addSubTab(SubTab tab, boolean setSelected) {
        addSubTab(tab, tabs.size(), setSelected);
    }

    public void addSubTab(SubTab tab, int position, boolean setSelected) {
        tabs.add(position, tab);
        TextView view = new TextView(getContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.hwsubtab_item_padding);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.hwsubtab_text_size));
        view.setText(tab.getText());
        view.setOnClickListener(clicked -> selectSubTab(tab));
        tab.view = view;
        container.addView(view, position, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        if (selectedIndex >= position) {
            selectedIndex++;
        }
        if (setSelected) {
            selectSubTab(tab);
        } else {
            refreshTabs();
        }
    }

    public void removeAllSubTabs() {
        tabs.clear();
        container.removeAllViews();
        selectedIndex = -1;
        scrollPosition = -1;
        invalidate();
    }

    public int getSubTabCount() {
        return tabs.size();
    }

    public SubTab getSubTabAt(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    public SubTab getSelectedSubTab() {
        return getSubTabAt(selectedIndex);
    }

    public int getSelectedSubTabPostion() {
        return selectedIndex;
    }

    /**
     * Marks the tab at the position as selected, without telling any listener.
     */
    public void setSubTabSelected(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        selectedIndex = position;
        scrollPosition = position;
        scrollOffset = 0f;
        refreshTabs();
    }

    /**
     * Moves the line under the tabs to the given fraction of the way from a tab to the next.
     */
    public void setSubTabScrollingOffsets(int position, float positionOffset) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    public View getSubTabContentView() {
        return container;
    }

    public void setBlurEnable(boolean enable) {
        BlurHelper helper = BlurHelper.getInstance();
        helper.addBlurTargetView(this, HwBlurEngine.BlurType.LightBlurWithGray);
        helper.setTargetViewBlurEnable(this, enable);
    }

    private void selectSubTab(SubTab tab) {
        int index = tabs.indexOf(tab);
        if (index < 0) {
            return;
        }
        FragmentTransaction transaction = beginTransaction();
        if (index == selectedIndex) {
            if (tab.getCallback() != null) {
                tab.getCallback().onSubTabReselected(tab, transaction);
            }
        } else {
            SubTab previous = getSelectedSubTab();
            setSubTabSelected(index);
            if (previous != null && previous.getCallback() != null) {
                previous.getCallback().onSubTabUnselected(previous, transaction);
            }
            if (tab.getCallback() != null) {
                tab.getCallback().onSubTabSelected(tab, transaction);
            }
        }
        if (transaction != null && !transaction.isEmpty()) {
            transaction.commit();
        }
    }

    private FragmentTransaction beginTransaction() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof FragmentActivity)) {
            return null;
        }
        return ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().disallowAddToBackStack();
    }

    private void refreshTabs() {
        int selectedColor = getContext().getColor(R.color.hwwidget_accent);
        int otherColor = getContext().getColor(R.color.hwwidget_text_secondary);
        for (int i = 0; i < tabs.size(); i++) {
            TextView view = tabs.get(i).view;
            view.setSelected(i == selectedIndex);
            view.setTextColor(i == selectedIndex ? selectedColor : otherColor);
        }
        if (selectedIndex >= 0) {
            View selected = tabs.get(selectedIndex).view;
            deck.post(() -> deck.smoothScrollTo(Math.max(0, selected.getLeft() - selected.getWidth()), 0));
        }
        invalidate();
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

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int position = scrollPosition >= 0 ? scrollPosition : selectedIndex;
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        View from = tabs.get(position).view;
        float left = from.getLeft();
        float right = from.getRight();
        if (scrollOffset > 0f && position + 1 < tabs.size()) {
            View to = tabs.get(position + 1).view;
            left += (to.getLeft() - left) * scrollOffset;
            right += (to.getRight() - right) * scrollOffset;
        }
        float shift = deck.getLeft() - deck.getScrollX();
        float bottom = deck.getBottom();
        canvas.drawRect(left + shift, bottom - indicatorHeight, right + shift, bottom, indicatorPaint);
    }

    /**
     * One tab: its text, a tag the caller keeps on it, and the listener that hears of it.
     */
    public static class SubTab {
        private final CharSequence text;

        private Object tag;

        private SubTabListener callback;

        private TextView view;

        SubTab(CharSequence text) {
            this.text = text;
        }

        public CharSequence getText() {
            return text;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public SubTabListener getCallback() {
            return callback;
        }

        public void setSubTabListener(SubTabListener listener) {
            callback = listener;
        }
    }

    public interface SubTabListener {
        void onSubTabSelected(SubTab subTab, FragmentTransaction fragmentTransaction);

        void onSubTabUnselected(SubTab subTab, FragmentTransaction fragmentTransaction);

        void onSubTabReselected(SubTab subTab, FragmentTransaction fragmentTransaction);
    }
}
