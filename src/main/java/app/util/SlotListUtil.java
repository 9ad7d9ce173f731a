/*
 * Converts integer lists to and from comma-separated text and deep-copies slide slot lists.
 * parseIntList and joinIntList reverse each other for lists without null elements.
 */
package app.util;

import android.text.TextUtils;

import com.huawei.hag.assistant.bean.qr.SlideSlotInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑插槽工具类
 *
 */
public class SlotListUtil
{
    /**
     * 解析int列表
     *
     * @param strIntList str列表
     * @return List<Integer>
     */
    public static List<Integer> parseIntList(String strIntList)
    {
        List<Integer> res = new ArrayList<>();
        if (TextUtils.isEmpty(strIntList))
        {
            return res;
        }
        // Each piece must be a plain integer: "1,2,3" gives [1, 2, 3], while "1, 2" or "1,,2"
        // makes Integer.valueOf throw NumberFormatException.
        String[] nums = strIntList.split(",");
        for (String num : nums)
        {
            res.add(Integer.valueOf(num));
        }
        return res;
    }

    /**
     * 获取int集合
     *
     * @param intList
     * @return String
     */
    public static String joinIntList(List<Integer> intList)
    {
        if (intList == null || intList.size() == 0)
        {
            return "";
        }
        StringBuilder res = new StringBuilder();
        for (Integer num : intList)
        {
            // Every element is followed by a comma, and the last comma is then removed: [1, 2, 3]
            // becomes "1,2,3," and then "1,2,3".
            res.append(num).append(',');
        }
        if (res.length() > 0)
        {
            res.deleteCharAt(res.length() - 1);
        }
        return res.toString();
    }

    /**
     * 复制插槽列表
     *
     * @param srcList
     * @return List<SlideSlotInfo>
     */
    public static List<SlideSlotInfo> copySlotList(List<SlideSlotInfo> srcList)
    {
        List<SlideSlotInfo> result = new ArrayList<>();
        if (srcList == null || srcList.size() == 0)
        {
            return result;
        }
        for (SlideSlotInfo slotInfo : srcList)
        {
            // Each element is copied into a new SlideSlotInfo through copyFrom, so the result
            // holds new objects rather than the source references.
            result.add(new SlideSlotInfo().copyFrom(slotInfo));
        }
        return result;
    }

}
