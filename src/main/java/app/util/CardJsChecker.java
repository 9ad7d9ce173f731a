/*
 * Resolves a local JavaScript file for each card in a list that lacks an existing card URL, by
 * searching the hag_test directory tree for files named after the card's JS name. start begins a
 * synchronous walk in which checkCard and checkNext call each other, moving the shared index
 * forward one card at a time. A single match is assigned at once, while cards with several matches
 * are collected in chosenJs. After the last card, the callback either completes directly or a
 * selection dialog is shown, and the dialogs call onComplete from their closing buttons or, for
 * one pending card, from the radio choice.
 */
package app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.card.BaseCard;
import com.huawei.hag.assistant.bean.card.ChooseCardJs;
import huawei.widget.HwTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 卡片js文件查找类
 *
 */
public class CardJsChecker {
    private static final String TAG = "CardUtil";

    /**
     * Told when the search and any selection dialog are done; start only logs and returns when it
     * is null, and later steps check it again before calling.
     */
    public CheckCallback callback;

    /**
     * Cards to resolve, read in order by index; this class only writes a card's URL when a
     * candidate file is chosen.
     */
    public List<? extends BaseCard> cards;

    /**
     * Position of the card being checked; checkNext increments it before comparing with
     * cards.size(), so it must be 0 when start runs for the first card to be checked.
     */
    public int index;

    /**
     * Cards with more than one candidate file, each paired with its file list; filled during the
     * walk and read only after the last card.
     */
    public List<ChooseCardJs> chosenJs;

    public Context context;

    /**
     * 构造函数
     *
     * @param cards 需要查找的卡片
     * @param callback 回调
     * @param context 上下文
     */
    public CardJsChecker(List<? extends BaseCard> cards, CheckCallback callback, Context context) {
        this.cards = cards;
        this.callback = callback;
        this.index = 0;
        this.context = context;
        this.chosenJs = new ArrayList<>(0);
    }

    /**
     * 查找js文件流程
     */
    public void start() {
        // Without a callback there is no way to report completion, so the walk is not started at
        // all.
        if (callback == null) {
            HagLogger.logWarn(TAG, "the cardCheckCallback is null");
            return;
        }
        // An empty or null list completes immediately without touching the file system.
        if (cards == null || cards.size() == 0) {
            callback.onComplete();
            return;
        }
        checkCard();
    }

    /**
     * 查找下一个卡片
     */
    public final void checkNext() {
        // Increments first, so the size check catches the step past the last card; e.g. with 3
        // cards, after the card at index 2 the index becomes 3 and the walk ends.
        index++;
        HagLogger.logInfo(TAG, "checkNext index++" + index);
        if (index >= cards.size()) {
            // No card needed a choice, so the result is already final and completion is reported
            // here rather than from a dialog.
            if (chosenJs == null || chosenJs.size() == 0) {
                if (callback != null) {
                    callback.onComplete();
                }
                return;
            }
            // In this branch completion is left to the dialog listeners.
            showChooseJsDialog(chosenJs);
        } else {
            checkCard();
        }
    }

    /**
     * 查找当前卡片的js文件
     */
    public final void checkCard() {
        // A null item at this position is skipped rather than stopping the walk.
        BaseCard queryCard = AbilityUtils.getListItem(cards, index);
        if (queryCard == null) {
            HagLogger.logWarn(TAG, "find queryCard is null");
            checkNext();
            return;
        }
        // A card whose current URL already points to an existing file is left unchanged and not
        // searched.
        if (FileUtil.fileExists(queryCard.getCardUrl())) {
            HagLogger.logInfo(TAG, "card url is exist");
            checkNext();
            return;
        }
        String jsName = queryCard.getCardJsName();
        // getHagTestPath also tries to create the hag_test directory when it is missing, before
        // findJsFiles searches it.
        String localPath = StorageUtils.getHagTestPath();
        File root = new File(localPath);
        List<File> target = FileUtil.findJsFiles(root, jsName);
        if (target == null || target.size() == 0) {
            HagLogger.logWarn(TAG, "find no js");
            checkNext();
            return;
        }
        // Exactly one match needs no user input: its canonical path becomes the card URL.
        if (target.size() == 1) {
            HagLogger.logInfo(TAG, "find only one js patch=");
            queryCard.setCardUrl(StorageUtils.getCanonicalPath(target.get(0)));
            checkNext();
            return;
        }
        // Several matches are queued for the dialog; the card URL stays as it was until the user
        // picks one.
        chosenJs.add(new ChooseCardJs(queryCard, target));
        HagLogger.logInfo(TAG, "find multi js");
        checkNext();
    }

    // 选择本地js的弹窗
    public final void showChooseJsDialog(List<ChooseCardJs> chosenJs) {
        // Guards direct callers; with nothing pending, neither a dialog nor the callback is
        // invoked.
        if (chosenJs == null || chosenJs.size() == 0) {
            HagLogger.logInfo(TAG, "showChooseJsDialog list is empty");
            return;
        }
        // One pending card gets the single-list dialog; two or more get the per-card dialog.
        if (chosenJs.size() == 1) {
            showSingleChoiceDialog(chosenJs.get(0).getBaseCard(), chosenJs.get(0).getJsFiles());
            return;
        }
        showMultiChoiceDialog(chosenJs);
    }

    // 单卡片单js的弹窗
    public final void showSingleChoiceDialog(BaseCard card, List<File> jsFiles) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        View dialogView = View.inflate(context, R.layout.dialog_card_js_choose, null);
        dialog.setView(dialogView);
        final Dialog dlg = dialog.create();

        RadioGroup rg = dialogView.findViewById(R.id.radiu_group_js_choose);
        HwTextView title = dialogView.findViewById(R.id.tv_title);
        // The title is formatted with the number of candidate files.
        title.setText(ResUtil.getStringWithArgs(R.string.card_js_choose, jsFiles.size()));
        // Cancel completes the flow and leaves the card URL unchanged.
        dialogView.findViewById(R.id.hbtn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // 后续流程
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        for (int i = 0; i < jsFiles.size(); i++) {
            RadioButton rb = (RadioButton) View.inflate(context, R.layout.dialog_card_js_choose_item,
                    null);
            String origin = StorageUtils.getCanonicalPath(jsFiles.get(i));
            // The label starts at the first hag_test in the canonical path, e.g.
            // /storage/emulated/0/hag_test/a/x.js shows as hag_test/a/x.js; without hag_test the
            // full path is shown.
            rb.setText(origin.substring(origin.indexOf("hag_test") >= 0 ? origin.indexOf("hag_test") : 0));
            // The button id is the list index, which is how the checked listener maps a choice
            // back to jsFiles.
            rb.setId(i);
            rg.addView(rb);
        }
        // The first pick closes the dialog, sets the URL when the id is in range and completes the
        // flow.
        rg.setOnCheckedChangeListener((radioGroup, checkid) -> {
            dlg.dismiss();
            int btnId = radioGroup.getCheckedRadioButtonId();
            if (btnId >= 0 && btnId < jsFiles.size()) {
                card.setCardUrl(StorageUtils.getCanonicalPath(jsFiles.get(btnId)));
            }
            // 后续流程
            if (callback != null) {
                callback.onComplete();
            }
        });
        // Not cancelable, so back or outside taps cannot close it without going through a listener
        // that calls onComplete.
        dlg.setCancelable(false);
        dlg.show();
    }

    // 多卡片多js的弹窗
    public final void showMultiChoiceDialog(List<ChooseCardJs> chosenJs) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        View dialogView = View.inflate(context, R.layout.dialog_card_js_multi_choose, null);
        LinearLayout contentView = dialogView.findViewById(R.id.ll_cards);
        dialog.setView(dialogView);
        final Dialog dlg = dialog.create();
        // Filled by buildChoiceItem with each card name in order, then used for the title.
        StringBuilder builder = new StringBuilder(0);
        for (int i = 0; i < chosenJs.size(); i++) {
            // Items are added in chosenJs order, so child i of contentView matches chosenJs entry
            // i for applySelections.
            contentView.addView(buildChoiceItem(chosenJs, builder, dlg, i));
        }
        // Cancel only dismisses and completes; URLs already written by the radio listeners in
        // buildChoiceItem stay as they were set.
        dialogView.findViewById(R.id.hbtn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // 流程完成
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        dialogView.findViewById(R.id.hbtn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes each group's final checked file into its card before completion is
                // reported.
                applySelections(contentView, chosenJs);

                dlg.dismiss();
                // 流程完成
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        // The title is built after all items, because builder is only complete once every row has
        // been added.
        String titleTips = ResUtil.getStringWithArgs(R.string.card_js_choose_mutil,
                builder.toString());
        HwTextView title = dialogView.findViewById(R.id.tv_title);
        title.setText(titleTips);
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * Walks the card rows by index, paired with chosenJs by position; a row with nothing checked
     * or an id outside its file list is skipped and keeps that card's URL.
     */
    public final void applySelections(LinearLayout contentView, List<ChooseCardJs> chosenJs) {
        for (int i = 0; i < contentView.getChildCount(); i++) {
            RadioGroup rg = contentView.getChildAt(i).findViewById(R.id.radiu_group_js_choose);
            int btnId = rg.getCheckedRadioButtonId();
            if (btnId < 0 || btnId >= chosenJs.get(i).getJsFiles().size()) {
                continue;
            }
            chosenJs.get(i).getBaseCard().setCardUrl(
                    StorageUtils.getCanonicalPath(chosenJs.get(i).getJsFiles().get(btnId)));
        }
    }

    /**
     * Builds one card's row: its title, a radio button per candidate with the list index as id,
     * and a listener that stores each checked file on the card straight away. It also appends the
     * name to the shared title text; e.g. cards A and B give A, the card string, the and string,
     * B, the card string, with no separator after the last name.
     */
    public final View buildChoiceItem(List<ChooseCardJs> chosenJs, StringBuilder builder,
                                 Dialog dlg, int i) {
        String cardName = chosenJs.get(i).getBaseCard().getShowCardName();
        builder.append(cardName);
        builder.append(ResUtil.getString(R.string.card));
        if (i < chosenJs.size() - 1) {
            builder.append(ResUtil.getString(R.string.and));
        }
        View cardView = View.inflate(context, R.layout.dialog_card_js_multi_choose_item_card, null);
        HwTextView title = cardView.findViewById(R.id.tv_card_title);
        title.setText(cardName);

        List<File> jsFiles = chosenJs.get(i).getJsFiles();
        final BaseCard card = chosenJs.get(i).getBaseCard();

        RadioGroup rg = cardView.findViewById(R.id.radiu_group_js_choose);

        for (int j = 0; j < jsFiles.size(); j++) {
            RadioButton rb = (RadioButton) View.inflate(context, R.layout.dialog_card_js_choose_item, null);
            String origin = StorageUtils.getCanonicalPath(jsFiles.get(j));
            rb.setText(origin.substring(origin.indexOf("hag_test") >= 0 ? origin.indexOf("hag_test") : 0));
            rb.setId(j);
            rg.addView(rb);
        }
        // Unlike the single-card dialog, a check here neither dismisses nor completes; only the OK
        // and cancel buttons do.
        rg.setOnCheckedChangeListener((radioGroup, checkid) -> {
            int btnId = radioGroup.getCheckedRadioButtonId();
            if (btnId >= 0 && btnId < jsFiles.size()) {
                card.setCardUrl(StorageUtils.getCanonicalPath(jsFiles.get(btnId)));
            }
        });
        return cardView;
    }

    /**
     * 完成回调
     *
     */
    public interface CheckCallback {
        /**
         * 当确定本地路径完成
         */
        void onComplete();
    }
}
