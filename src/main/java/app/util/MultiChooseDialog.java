/*
 * Shows a titled dialog listing one button per labelled item, where tapping a button runs that
 * item's callback and closes the dialog. Callers fill a Builder with setTitle and addItem,
 * optionally check hasItems, then call build and show. With no items, show only logs a warning. A
 * single item runs its callback at once without any dialog.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hag.assistant.R;
import com.huawei.support.widget.HwButton;
import huawei.widget.HwTextView;

import java.util.ArrayList;

/**
 * 項目のリストから項目を選択するダイアログボックス。
 * 各アイテムのテキストをカスタマイズできます。
 *
 */
public class MultiChooseDialog {
    private static final String TAG = "MultiChooseDialog";

    /**
     * 選択したコールバックを表す
     */
    public interface Callback {
        void onSelect();
    }

    /**
     * Pairs a label with a callback. Both are read through static accessors that take the item, so
     * a null item would fail there.
     */
    public static class Item {
        private String label;

        private Callback callback;

        /**{@link Item}
         * @param label 項目に表示するラベル。
         * @param callback 項目がクリックされたときに呼び出されるコールバック。
         */
        public Item(String label, Callback callback) {
            this.label = label;
            this.callback = callback;
        }

        public static Callback getCallback(Item item) {
            return item.callback;
        }

        public static String getLabel(Item item) {
            return item.label;
        }
    }

    /**
     * It is used to compile parameters related to popup boxes step by step.
     */
    public static class Builder {
        private Context context;

        private String title;

        /**
         * Stays null until the first addItem, which is why hasItems checks for null before size.
         */
        private ArrayList<Item> items;

        public Builder(Context context) {
            this.context = context;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * 是否有配置的item。
         * @return 有配置返回true，没有返回false。
         */
        public boolean hasItems() {
            return items != null && items.size() != 0;
        }

        public void addItem(Item item) {
            if (items == null) {
                // Starts with room for three items and grows as more are added.
                items = new ArrayList<>(3);
            }
            items.add(item);
        }

        public MultiChooseDialog build() {
            // Hands over the Builder's own list, so items added after build also appear in that
            // dialog.
            return new MultiChooseDialog(context, title, items);
        }
    }

    private Context context;

    private String title;

    private ArrayList<Item> items;

    /**{@link MultiChooseDialog}
     * @param context 应用所在的Context对象
     * @param title 弹出框的主题
     * @param items 选择项目
     */
    private MultiChooseDialog(Context context, String title, ArrayList<Item> items) {
        this.context = context;
        this.title = title;
        this.items = items;
    }

    /**
     * 显示弹出框。
     */
    @SuppressLint("InflateParams")
    public void show() {
        if (items == null || items.size() == 0) {
            HagLogger.logWarn(TAG, "choose items is null");
            return;
        }

        // With exactly one item there is no choice to make, so its callback runs immediately, or
        // nothing happens if it is null.
        if (items.size() == 1) {
            Callback callback = Item.getCallback(items.get(0));
            if (callback != null) {
                callback.onSelect();
            }
            HagLogger.logInfo(TAG, "choose items size = 1");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LinearLayout view = (LinearLayout) View.inflate(context, R.layout.dialog_multi_choose, null);
        builder.setView(view);

        // Created before the buttons are bound so each click listener can dismiss it; buttons are
        // added to the view set above, which the dialog already holds.
        final Dialog dialog = builder.create();
        HwTextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

        // Each item gets its own inflated row, indexed in list order, appended to the same
        // container.
        for (int i = 0; i < items.size(); i++) {
            Callback tempCallback = Item.getCallback(items.get(i));
            View tempView = View.inflate(context, R.layout.dialog_multi_choose_item, null);
            HwButton hbtn = tempView.findViewById(R.id.hbtn_item);
            bindItem(dialog, i, tempCallback, hbtn);
            LinearLayout llMultiChoose = view.findViewById(R.id.ll_multi_choose);
            llMultiChoose.addView(tempView, itemLayoutParams);
        }

        dialog.show();
    }

    /**
     * ダイアログのitemの関連設定
     *
     * @param dialog     ポップアップボックスオブジェクト
     * @param index      対応するアイテムのインデックス
     * @param callback   クリック時に呼び出すコールバックメソッド
     * @param hwBtn 対応項目の設定に対応するボタンオブジェクト
     */
    private void bindItem(final Dialog dialog, final int index, final Callback callback,
                          HwButton hwBtn) {
        // An item that cannot be fetched leaves its button without a label or listener, but the
        // row is still added to the dialog.
        Item item = AbilityUtils.getListItem(items, index);
        if (item == null) {
            HagLogger.logError(TAG, "get item is null");
            return;
        }
        final String label = Item.getLabel(item);
        hwBtn.setText(label);
        hwBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // コールバックがnullの場合やダイアログが表示されていない場合は何もしない
                if (callback != null && dialog.isShowing()) {
                    HagLogger.logInfo(TAG, "choose items " + label);
                    callback.onSelect();
                    dialog.dismiss();
                }
            }
        });
    }
}
