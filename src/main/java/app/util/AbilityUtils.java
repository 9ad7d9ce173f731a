/*
 * Static helpers for the ability screens. They convert request, history and input-parameter beans
 * into one another, map trigger and implementation codes onto other numeric codes, and parse small
 * strings. The text helpers wrap the full string in a SpannableStringBuilder, colour the first
 * occurrence of a short string and make it clickable, then install LinkMovementMethod so taps
 * reach the ClickableSpan. The bar helpers call applyImmersionStyle once per bar colour, and each
 * call overwrites the shared static enabled flag.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.TextView;

import app.ability.model.ScopeType;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.common.MultiIncreaseStrings;
import com.huawei.hag.assistant.bean.common.MultiStrings;
import com.huawei.hag.assistant.bean.history.Barcode;
import com.huawei.hag.assistant.bean.history.Image;
import com.huawei.hag.assistant.bean.history.InputParams;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.inquiry.ContentReqParam;
import com.huawei.hag.assistant.bean.qr.ImpType;
import com.huawei.hag.assistant.bean.qr.SlideSlotInfo;
import com.huawei.hag.assistant.bean.qr.SlotMeta;
import com.huawei.hag.assistant.bean.qr.TriggerType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * AbilityUtils
 *
 */
public class AbilityUtils {

    /**
     * Holds the result of the most recent applyImmersionStyle call, written through setEnabled; it
     * is public and static, so every caller shares it and can overwrite it.
     */
    public static boolean enabled;

    /**
     * Returns null when the list is null or empty, with a warning, and also when index is outside
     * 0..size-1, without one; index 3 on a three-element list gives null. A stored null element
     * also comes back as null, so callers cannot tell these cases apart.
     */
    public static <T> T getListItem(List<T> list,int index) {
        if (list == null || list.size() == 0) {
            HagLogger.logWarn("Util","list is null!");
            return null;
        }
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    /**
     * open wifi settings page
     *
     * @param context Context
     */
    public static void openWifiSettings(Context context) {
        // Pins the intent to the settings package so that only that app can resolve it.
        Intent intent = new Intent();
        intent.setPackage("com.android.settings");

        // From Android O the wireless settings page is opened with an extra boolean flag; older
        // releases open the top-level settings page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
            intent.putExtra("use_emui_ui", true);
        } else {
            intent.setAction(android.provider.Settings.ACTION_SETTINGS);
        }
        // When no activity matches, the exception is logged and the method returns normally, so
        // the caller gets no sign of failure.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            HagLogger.logError("Util","openWifiOrDataSettings fail! " + ex.getMessage());
        }
    }

    /**
     * mapping trigger type
     *
     * @param oldType oldType
     * @return type
     */
    public static int mapTriggerType(int oldType) {
        // PERMANENT gives 3, EVENT gives 2, and KEYWORDS, VOICE, IMAGE and BARCODE all give 1. Any
        // other value, including an unknown code, falls through to 4.
        if (oldType == TriggerType.PERMANENT.getValue()) {
            return 3;
        } else if (oldType == TriggerType.EVENT.getValue()) {
            return 2;
        } else if (oldType == TriggerType.KEYWORDS.getValue()
            || oldType == TriggerType.VOICE.getValue()
            || oldType == TriggerType.IMAGE.getValue()
            || oldType == TriggerType.BARCODE.getValue()) {
            return 1;
        } else {
            return 4;
        }
    }

    /**
     * Checks the suggested foreground style for a bar color and stores the result
     *
     * @param color color
     * @return is light color
     */
    public static boolean applyImmersionStyle(int color) {
        // Asks a class looked up by name through reflection for the suggested foreground style of
        // the colour, and returns true only when that style is 0. gradeColor starts at -1, so any
        // of the four caught reflection failures, such as the class being absent on the device,
        // ends in false.
        boolean isDarkColor = true;
        int gradeColor = -1;
        try {
            Class<?> cls = Class.forName("com.huawei.android.immersion.ImmersionStyle");
            Method getSuggestionForgroundColorStyle = cls.getDeclaredMethod("getSuggestionForgroundColorStyle",
                int.class);
            gradeColor = (Integer) getSuggestionForgroundColorStyle.invoke(cls, color);
        } catch (IllegalAccessException e) {
            HagLogger.logError("Util",e.getMessage());
        } catch (InvocationTargetException e) {
            HagLogger.logError("Util",e.getMessage());
        } catch (ClassNotFoundException e) {
            HagLogger.logError("Util",e.getMessage());
        } catch (NoSuchMethodException e) {
            HagLogger.logError("Util",e.getMessage());
        }
        if (gradeColor == 0) {
            isDarkColor = true;
        } else {
            isDarkColor = false;
        }
        // The result also replaces the shared enabled flag, so the value left there is that of the
        // last call.
        setEnabled(isDarkColor);
        return isDarkColor;
    }

    /**
     * reqParam must be non-null, because its fields are read in the first steps without a check.
     */
    public static InputParams toInputParams(ContentReqParam reqParam) {
        InputParams inputParams = new InputParams();

        inputParams.setTriggerType(reqParam.getTriggerType());
        inputParams.setKeyword(reqParam.getKeyword());
        inputParams.setApiKey(reqParam.getApiKey());
        inputParams.setUtterance(reqParam.getUtterance());
        List<SlideSlotInfo> slotReqList = reqParam.getSlotReqList();
        // Slots are set only for a non-empty list, so a null or empty list leaves InputParams with
        // its initial slot value.
        if (slotReqList != null && !slotReqList.isEmpty()) {
            inputParams.setSlots(slotReqList);
        }
        // An Image and a Barcode are always attached, even when their name, path or value is null.
        Image image = new Image();
        image.setKey(reqParam.getImageParameterName());
        image.setPath(reqParam.getImagePath());
        inputParams.setImage(image);

        Barcode barcode = new Barcode();
        barcode.setName(reqParam.getBarCodeParameterName());
        barcode.setValue(reqParam.getBarCode());
        inputParams.setBarcode(barcode);
        return inputParams;
    }

    /**
     * Returns 0 for any text Integer.parseInt rejects, including null, empty, "12a" or an
     * out-of-range "3000000000"; "-7" gives -7. A returned 0 therefore cannot be told apart from a
     * parse failure.
     */
    public static int parseIntSafe(String value) {
        int res;
        try {
            res = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            res = 0;
            HagLogger.logError("Util"," int parse exception ");
        }
        return res;
    }

    /**
     *
     * @param context Context
     * @param textView TextView
     * @param multiStrings MultiStrings
     * @param tTextClickCallbacker Runnable
     */
    public static void highlightShortText(Context context, TextView textView, MultiStrings multiStrings, Runnable tTextClickCallbacker) {
        // multiStrings must be non-null, which setHighlightText checks, and textView must be
        // non-null too. A null callback is allowed and only makes the click do nothing.
        String fullStr = multiStrings.getFullStr();
        String fullStrOne = multiStrings.getShortStrOne();
        if (TextUtils.isEmpty(fullStr) || TextUtils.isEmpty(fullStrOne)) {
            HagLogger.logWarn("Util","the fullStr or shortStr is null");
            return;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getAccentColor(context));

        // Only the first occurrence is styled: fullStr "Read the terms" with "terms" gives start 9
        // and end 14. When the short string is absent, the method returns before touching the
        // TextView, so its old text stays.
        final int start = fullStr.indexOf(fullStrOne);
        if (start == -1) {
            HagLogger.logWarn("Util","not find sub string");
            return;
        }
        int end = start + fullStrOne.length();


        //highlights wrap
        spannableStringBuilder.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //set clickable
        setClickSpan(context, tTextClickCallbacker, spannableStringBuilder, start, end);

        // LinkMovementMethod routes touch events to ClickableSpan.onClick; without it the range
        // would be coloured but not clickable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder);
    }

    /**
     * set Highlight Text
     *
     * @param context context
     * @param multiStrings MultiStrings
     * @param textView Text View
     * @param tTextClickCallbacker Runnable
     */
    public static void setHighlightText(Context context, TextView textView, MultiStrings multiStrings, Runnable tTextClickCallbacker) {
        // Only a null holder is screened here; null or empty strings inside it are handled by
        // highlightShortText.
        if (multiStrings == null) {
            HagLogger.logWarn("Util","the multiStrings is null");
            return;
        }
        highlightShortText(context, textView, multiStrings, tTextClickCallbacker);
    }

    /**
     *
     * @param context Context
     * @param textView TextView
     * @param multiIncreaseStrings MultiIncreaseStrings
     * @param tTextClickCallbacker Runnable
     */
    public static void highlightIncreaseText(Context context, TextView textView, MultiIncreaseStrings multiIncreaseStrings, Runnable tTextClickCallbacker) {
        // Follows the same flow as highlightShortText, but also bolds the short string and gives
        // each string from getColorStrs a grey, bold style at its first occurrence. getColorStrs
        // must return non-null, because it is iterated directly.
        String fullStr = multiIncreaseStrings.getFullStr();
        String fullStrOne = multiIncreaseStrings.getShortStrOne();
        if (TextUtils.isEmpty(fullStr) || TextUtils.isEmpty(fullStrOne)) {
            HagLogger.logWarn("Util","the fullStr or shortStr is null");
            return;
        }

        // The one StyleSpan and the one grey span are reused through CharacterStyle.wrap. Calling
        // setSpan with an object already attached moves that span rather than adding a second
        // range, so wrapping gives each range its own object.
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getAccentColor(context));

        final int start = fullStr.indexOf(fullStrOne);
        if (start == -1) {
            HagLogger.logWarn("Util", "not find sub string");
            return;
        }
        int end = start + fullStrOne.length();
        //highlights wrap
        spannableStringBuilder.setSpan(CharacterStyle.wrap(foregroundColorSpan), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //bold wrap
        spannableStringBuilder.setSpan(CharacterStyle.wrap(styleSpan), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        //set clickable
        setClickSpan(context, tTextClickCallbacker, spannableStringBuilder, start, end);

        //bold wrap with style
        ForegroundColorSpan foregroundColorSpanBlod = new ForegroundColorSpan(context
            .getResources().getColor(R.color.emui_color_gray_10));

        //two color text with bold ways
        for (String str : multiIncreaseStrings.getColorStrs()) {
            // Colour strings that are missing from fullStr are skipped with a warning, so one bad
            // entry does not stop the rest.
            final int startBlod = fullStr.indexOf(str);
            if (startBlod == -1) {
                HagLogger.logWarn("Util","not find blod color sub string");
                continue;
            }

            int endBlod = startBlod + str.length();
            // The grey span uses exclusive-exclusive flags and the bold span uses
            // exclusive-inclusive ones, so text inserted right after a range would be bold but not
            // grey.
            spannableStringBuilder.setSpan(CharacterStyle.wrap(foregroundColorSpanBlod), startBlod, endBlod, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(CharacterStyle.wrap(styleSpan), startBlod, endBlod, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder);
    }

    /**
     * set Float highlight text
     *
     * @param context context
     * @param multiIncreaseStrings multiIncreaseStrings
     * @param textView text view
     */
    public static void setIncreaseHighlightText(Context context, TextView textView, MultiIncreaseStrings multiIncreaseStrings, Runnable tTextClickCallbacker) {
        if (multiIncreaseStrings == null) {
            HagLogger.logWarn("Util","the multiIncreaseStrings is null");
            return;
        }
        highlightIncreaseText(context, textView, multiIncreaseStrings, tTextClickCallbacker);
    }

    public static void setClickSpan(final Context context, final Runnable tTextClickCallbacker, SpannableStringBuilder spannableStringBuilder, int start, int end) {
        // The span runs the callback on a tap. Its updateDrawState replaces the default link look
        // with the accent colour and no underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (tTextClickCallbacker != null) {
                    tTextClickCallbacker.run();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getAccentColor(context));
                ds.setUnderlineText(false);
            }
        };
        // Exclusive-exclusive flags keep text inserted at either edge outside the clickable range.
        spannableStringBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static int getAccentColor(Context context) {
        // A null context yields 0, which as an ARGB colour is fully transparent, so text coloured
        // with it becomes invisible rather than causing an exception.
        if (context == null) {
            return 0;
        }
        // The theme-aware getColor overload exists only from API 23.
        return context.getResources().getColor(R.color.emui_accent, context.getTheme());
    }

    public static SlotMeta parseSlotMeta(String value) {
        if (TextUtils.isEmpty(value)) {
            return new SlotMeta();
        }
        // The pipe is escaped because split takes a regex, and a bare | would match the empty
        // string and split between every character.
        final String slotMetaReg = "\\|";
        String[] meta = value.split(slotMetaReg);
        // Exactly four fields are required, otherwise an empty SlotMeta is returned.
        // "city|string|32|true" gives name city, type string, size 32 and required true, while
        // "a|b|c|" yields only three parts, because split drops trailing empty strings.
        if (meta.length != 4) {
            return new SlotMeta();
        }
        SlotMeta slotMeta = new SlotMeta();
        slotMeta.setName(meta[0]);
        slotMeta.setType(meta[1]);
        slotMeta.setSize(meta[2]);
        slotMeta.setRequired(meta[3]);
        return slotMeta;
    }

    /**
     * Set the emui style of the system window
     *
     * @param window Window
     */
    public static void setImmersiveWindow(Window window) {
        if (window == null) {
            return;
        }
        // Clearing the fullscreen flag lets the status bar show before its icon style is chosen.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = window.getDecorView();
        applyUiVisibility(window, decorView);
    }

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        AbilityUtils.enabled = enabled;
    }

    /**
     * Each bar is handled by a read-modify-write of the decor view flags: OR sets the light flag
     * when applyImmersionStyle returns true, and AND with the complement clears it otherwise,
     * leaving the other flags unchanged. The navigation bar goes first, so the shared enabled flag
     * ends up holding the status bar result.
     */
    public static void applyUiVisibility(Window window, View decorView) {
        // set Navigation Bar
        if (applyImmersionStyle(window.getNavigationBarColor())) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            decorView.setSystemUiVisibility
                (decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        // set status Bar
        if (applyImmersionStyle(window.getStatusBarColor())) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decorView.setSystemUiVisibility
                (decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Returns six spaces per nesting level, so 2 gives 12 spaces, and zero or a negative value
     * gives an empty string. The capacity of 8 is only an initial size and grows as needed.
     */
    public static String indent(int nestedChild) {
        StringBuilder indentStr = new StringBuilder(8);
        for (int i = 0; i < nestedChild; i++) {
            indentStr.append("      ");
        }
        return indentStr.toString();
    }

    /**
     * A null history entry gets a blank ContentReqParam after an error log instead of an
     * exception.
     */
    public static ContentReqParam toContentReqParam(QueryHistory queryHistory) {
        ContentReqParam contentReqParam = new ContentReqParam();
        if (queryHistory == null) {
            HagLogger.logError("Util","convertQueryHistoryToContentReqParam fail,queryHistory is null");
            return contentReqParam;
        }
        contentReqParam.setAbilityName(queryHistory.getAbilityName());
        contentReqParam.setImpType(queryHistory.getImpType());
        contentReqParam.setTriggerTypes(queryHistory.getTriggerTypes());
        // The single trigger type comes from the user query type, while the list of trigger types
        // is copied unchanged.
        contentReqParam.setTriggerType(queryHistory.getUserQueryType());
        contentReqParam.setToken(queryHistory.getToken());
        // The channel is not read from the history but derived from the same implementation type.
        contentReqParam.setChannel(mapImpTypeToChannel(queryHistory.getImpType()));
        contentReqParam.setIntentionName(queryHistory.getIntentionName());
        contentReqParam.setIntentionId(queryHistory.getIntentionId());
        contentReqParam.setLabel(queryHistory.getLabel());
        return contentReqParam;
    }
    public static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }

    /**
     * CARD maps to the CP scope, APP to APP_LINK and CONTENT to CONTENT; any other code maps to
     * ALL.
     */
    public static int mapImpTypeToChannel(int impTypeCode) {
        if (impTypeCode == ImpType.CARD.getImpType()) {
            return ScopeType.CP.getValue();
        } else if (impTypeCode == ImpType.APP.getImpType()) {
            return ScopeType.APP_LINK.getValue();
        } else if (impTypeCode == ImpType.CONTENT.getImpType()) {
            return ScopeType.CONTENT.getValue();
        } else {
            return ScopeType.ALL.getValue();
        }
    }

}
