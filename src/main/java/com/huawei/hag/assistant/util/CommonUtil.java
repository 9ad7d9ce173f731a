package com.huawei.hag.assistant.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.qr.IntentBean;
import com.huawei.hag.assistant.bean.qr.QrCode;
import com.huawei.hag.assistant.bean.qr.SlotMeta;

import app.util.AbilityUtils;
import app.util.SlotListUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 工具类
 */
public class CommonUtil {
    /**
     * 增强型list.get(),取不到返回null
     *
     * @param list  数据源
     * @param index index
     * @return 相应位置数据或null
     */
    public static <T> T getItem(List<T> list, int index) {
        // Returns null for a null or empty list or an out-of-range index. Only the empty case is
        // logged.
        T object = null;
        if (list == null || list.size() == 0) {
            Logger.warn("Util", "list is null!");
        } else if (index >= 0 && index < list.size()) {
            object = list.get(index);
        }
        return object;
    }

    /**
     * 根据name获取id
     *
     * @param skillSet skillSet
     * @param name     name
     * @return id
     */
    public static String getIdByName(List<IntentBean> skillSet, String name) {
        // The map is rebuilt on every call. An unknown name returns null.
        Map<String, String> mapToId = toNameIdMap(skillSet);
        return mapToId.get(name);
    }

    /**
     * 获取技能names
     *
     * @param skillSet skillSet
     * @return names
     */
    public static String[] getNames(List<IntentBean> skillSet) {
        Map<String, String> mapToId = toNameIdMap(skillSet);
        // Name order follows HashMap iteration, not list order, and duplicate names appear only
        // once.
        return (String[]) mapToId.keySet().toArray(new String[mapToId.keySet().size()]);
    }

    /**
     * key:name   value:id
     *
     * @param skillSet skillSet
     * @return Map<String, String>
     */
    public static Map<String, String> toNameIdMap(List<IntentBean> skillSet) {
        Map<String, String> map;
        if (skillSet == null || skillSet.size() == 0) {
            map = new HashMap<>(8);
        } else {
            map = new HashMap<>(8);
            for (IntentBean item : skillSet) {
                // When names repeat, the later item's id overwrites the earlier one.
                map.put(item.getName(), item.getId());
            }
        }
        return map;
    }

    /**
     * 获取UTC时间戳
     *
     * @return UTC时间戳
     */
    public static String getUtcTimeString() {
        // Seventeen digits: year, month, day, 24-hour time, then milliseconds. A new formatter is
        // made each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // UTC is used, so the result does not depend on the device time zone.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timeString = df.format(new Date());
        Logger.debug("Util", "get utc time:" + timeString);
        return timeString;
    }

    /**
     * 打开无线和网络设置页面
     *
     * @param context context
     */
    public static void openWifiOrDataSettings(Context context) {
        Intent intent = new Intent();

        // 包名为设置
        intent.setPackage("com.android.settings");
        // From Android O the wireless settings page is opened with an extra flag. Older versions
        // open the main settings page. Both go only to the system settings package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
            intent.putExtra("use_emui_ui", true);
        } else {
            intent.setAction(Settings.ACTION_SETTINGS);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Logger.error("Util", "openWifiOrDataSettings fail! " + ex.getMessage());
        }
    }

    /**
     * 高亮分享文本链接可点击
     *
     * @param context   context
     * @param tv        tv
     * @param allString allString
     * @param highlight highlight
     * @param runnable  runnable
     */
    public static void highlightClickable(Context context, TextView tv, String allString, String highlight,
                                          Runnable runnable) {
        SpannableStringBuilder builder = new SpannableStringBuilder(allString);
        int accentColor = getAccentColor(context);
        ForegroundColorSpan span = new ForegroundColorSpan(accentColor);
        // highlight must occur in allString, and only its first occurrence is styled and
        // clickable.
        int start = allString.indexOf(highlight);
        int end = start + highlight.length();
        // 设置需要特殊显示的部分
        builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The accent colour also replaces the default link colour on every redraw.
                ds.setColor(CommonUtil.getAccentColor(context));
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        };
        // 设置 分享文本点击事件
        builder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 必须要执行，否则点击无响应
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(builder);
    }

    /**
     * 获取主题配置的APP主题色
     *
     * @param context context
     * @return 颜色值
     */
    public static int getAccentColor(Context context) {
        if (context == null) {
            // A null context gives 0, which is fully transparent.
            return 0;
        }

        return context.getResources().getColor(R.color.attr_color, context.getTheme());
    }

    /**
     * The query history of one intent of a scanned code, with the fields the history store and the
     * inquiry read: token, ability name, intent, impression type and trigger types. The code itself
     * is kept as JSON. An intent id the code does not hold leaves the intent fields unset.
     *
     * @param qrCode      scanned code
     * @param intentionId id of the intent
     * @return QueryHistory
     */
    public static QueryHistory toQueryHistory(QrCode qrCode, String intentionId) {
        QueryHistory history = new QueryHistory();
        history.setQrCode(new Gson().toJson(qrCode));
        history.setToken(qrCode.getToken());
        history.setAbilityName(qrCode.getAbilityName());
        history.setImpType(qrCode.getType());
        List<IntentBean> intents = qrCode.getIntents();
        if (intents == null) {
            return history;
        }
        for (IntentBean intent : intents) {
            if (intent == null || intentionId == null || !intentionId.equals(intent.getId())) {
                continue;
            }
            history.setIntentionId(intent.getId());
            history.setIntentionName(intent.getName());
            history.setLabel(intent.getLabel());
            history.setImpType(intent.getImpType());
            List<Integer> triggerTypes = intent.getTriggerType();
            history.setTriggerTypes(SlotListUtil.joinIntList(triggerTypes));
            if (triggerTypes != null && !triggerTypes.isEmpty()) {
                history.setUserQueryType(triggerTypes.get(0));
                history.setReallyTriggerType(AbilityUtils.mapTriggerType(triggerTypes.get(0)));
            }
        }
        return history;
    }

    /**
     * The scanned code of a query history entry of the history store, which keeps no code: the
     * code of the entry's one intent, rebuilt from its token, ability and intent fields. The
     * inverse of toQueryHistory.
     *
     * @param history query history
     * @return QrCode
     */
    public static QrCode toQrCode(QueryHistory history) {
        IntentBean intent = new IntentBean();
        intent.setId(history.getIntentionId());
        intent.setName(history.getIntentionName());
        intent.setLabel(history.getLabel());
        intent.setImpType(history.getImpType());
        intent.setTriggerType(SlotListUtil.parseIntList(history.getTriggerTypes()));
        List<IntentBean> intents = new ArrayList<>(1);
        intents.add(intent);
        QrCode qrCode = new QrCode();
        qrCode.setToken(history.getToken());
        qrCode.setAbilityName(history.getAbilityName());
        qrCode.setType(history.getImpType());
        qrCode.setIntents(intents);
        return qrCode;
    }

    /**
     * 安全地取byte
     *
     * @param bundle bundle
     * @param key    key
     * @return byte[]
     */
    public static byte[] getByteArray(Bundle bundle, String key) {
        // A null bundle gives an empty array. A missing key gives null, as Bundle returns null for
        // it.
        byte[] img = new byte[0];
        if (bundle != null) {
            try {
                img = bundle.getByteArray(key);
            } catch (ArrayIndexOutOfBoundsException ex) {
                Logger.error("Util", "get byte array :" + ex.getMessage());
            }
        }
        return img;
    }

    /**
     * int parse
     *
     * @param number number
     * @return int value
     */
    public static int parseIntSafe(String number) {
        // Invalid or null input gives 0, which looks the same as a real "0".
        int value = 0;
        try {
            value = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            Logger.error("Util", " int parse exception ");
        }
        return value;
    }

    /**
     * slot meta转化
     *
     * @param value slot值
     * @return slotmeta
     */
    public static SlotMeta parseSlotMeta(String value) {
        SlotMeta slotMeta;
        if (TextUtils.isEmpty(value)) {
            slotMeta = new SlotMeta();
        } else {
            // Expected format is "name|type|size|required". The pipe is escaped because split
            // takes a regex.
            String[] items = value.split("\\|");
            // Any field count other than four gives an empty SlotMeta. Trailing empty fields are
            // dropped, so "a|b|c|" counts as three.
            if (items.length != 4) {
                slotMeta = new SlotMeta();
            } else {
                slotMeta = new SlotMeta();
                slotMeta.setName(items[0]);
                slotMeta.setType(items[1]);
                slotMeta.setSize(items[2]);
                slotMeta.setRequired(items[3]);
            }
        }
        return slotMeta;
    }

    /**
     * dip 转换成 px
     *
     * @param context Context
     * @param dipValue dip值
     * @return  px值
     */
    public static int dpToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel, for example 10dp at density 2.75
        // gives 28px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Six spaces per level. A depth of zero or less gives "".
     */
    public static String indent(int depth) {
        StringBuilder builder = new StringBuilder(8);
        for (int i = 0; i < depth; i++) {
            builder.append("      ");
        }
        return builder.toString();
    }

    /**
     * check url
     * @param url url
     * @return true:correct
     */
    public static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }
}
