/*
 * Resource lookups through the application context from AbilityAppHolder, so callers need no
 * Context of their own. getImpTypeName maps an implementation type to its localized label.
 */
package app.util;

import app.ability.AbilityAppHolder;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.qr.ImpType;

/**
 * 获取资源相关
 *
 */
public class ResUtil
{
    /**
     * 获取字符串
     *
     * @param resId
     * @param objects
     * @return String
     */
    public static String getStringWithArgs(int resId, Object... objects)
    {
        // The objects fill the resource string's format placeholders in order.
        return AbilityAppHolder.getInstance().getApp().getString(resId, objects);
    }

    /**
     * 根据类型获取不同字符串
     *
     * @param impType
     * @return String
     */
    public static String getImpTypeName(int impType)
    {
        // Checked in card, app, content order; a type that matches none of them returns an empty
        // string.
        if (impType == ImpType.CARD.getImpType())
        {
            return getString(R.string.imptype_card);
        }
        if (impType == ImpType.APP.getImpType())
        {
            return getString(R.string.imptype_app);
        }
        if (impType == ImpType.CONTENT.getImpType())
        {
            return getString(R.string.imptype_content);
        }
        return "";
    }

    /**
     * 获取字符串
     *
     * @param resId
     * @return String
     */
    public static String getString(int resId)
    {
        return AbilityAppHolder.getInstance().getApp().getString(resId);
    }

    /**
     * 获取尺寸
     *
     * @param resId
     * @return int
     */
    public static int getDimensionPixel(int resId)
    {
        // getDimensionPixelOffset truncates the converted size, so 10.7 pixels gives 10.
        return AbilityAppHolder.getInstance().getApp().getResources().getDimensionPixelOffset(resId);
    }
}
