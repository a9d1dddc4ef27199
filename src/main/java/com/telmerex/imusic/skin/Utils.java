/*
 * Static helpers for turning skin values with unit suffixes into numbers. One reads an integer
 * with an optional unit and converts it between dp and px on request. The other turns a dp, dip,
 * px or bare number string into a pixel float, and the theme parser uses it for numeric style
 * fields.
 */
package com.telmerex.imusic.skin;

import android.content.Context;
import android.text.TextUtils;

import com.telmerex.imusic.utils.ViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Same PatchProxy redirect check as in the other skin classes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 处理数值类型的数据，比如横竖屏下差异</br> 如果传入的是{"12", "10dp"}中的一种,</br> 返回对应数值</br>
     * 类型不符，将返回Integer.MAX_VALUE
     *
     * @param context
     * @param value
     * @param myUnit  需为"px", "dp", "dip"中的一种
     * @return 数值大小
     */
    public static int parserNumber(Context context, String value, String myUnit) {
        if(PatchProxy.isSupport(new Object[]{context, value, myUnit}, null, changeQuickRedirect, true, 17347, new Class[]{Context.class, String.class, String.class}, Integer.TYPE)){
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, value, myUnit}, null, changeQuickRedirect, true, 17347, new Class[]{Context.class, String.class, String.class}, Integer.TYPE)).intValue();
        }
        // Integer.MAX_VALUE is returned for null input, or for text that is not digits followed by
        // non-digits, such as "1.5dp". Text with no leading digits, such as "dp" or "", also
        // returns Integer.MAX_VALUE.
        int ret = Integer.MAX_VALUE;
        if (value != null) {
            // The pattern must cover the whole string: one or more digits, then any tail that
            // contains no digit.
            Pattern p = Pattern.compile("^(\\d+)(\\D*)$");
            Matcher m = p.matcher(value);
            if (m.find()) {
                String digit = m.group(1);
                String unit = m.group(2);
                ret = Integer.parseInt(digit);
                // When the target unit is null or not dip, dp or px, the suffix is ignored; for
                // example ("10dp", null) returns 10.
                if (myUnit == null || !Arrays.asList(new String[]{"dip","dp","px"}).contains(myUnit)) {
                    return ret;
                }
                // ("10dp", "px") gives dip2px of 10, and ("10px", "dp") gives px2dip of 10. A
                // suffix in the same family as the target, or one such as "sp" or none at all,
                // leaves the number unchanged. The suffix is compared without regard to case, and
                // myUnit with case.
                if (Arrays.asList(new String[]{"dip","dp"}).contains(unit.toLowerCase()) && !Arrays.asList(new String[]{"dip","dp"}).contains(myUnit) ){
                    ret = ViewUtil.dip2px(context, ret);
                }else if("px".equals(unit.toLowerCase()) && !"px".equals(myUnit)){
                    ret = ViewUtil.px2dip(context, ret);
                }
            }
        }
        return ret;
    }

    /**
     * Returns pixels for a skin value. Empty or null input gives 0.
     */
    public static float getPxValue(Context mContext, String value) {
        if(PatchProxy.isSupport(new Object[]{mContext, value}, null, changeQuickRedirect, true, 17348, new Class[]{Context.class, String.class}, Float.TYPE)){
            return ((Float) PatchProxy.accessDispatch(new Object[]{mContext, value}, null, changeQuickRedirect, true, 17348, new Class[]{Context.class, String.class}, Float.TYPE)).floatValue();
        }
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        // This sentinel is returned when the numeric part does not parse, as in "abcdp".
        float result = Integer.MIN_VALUE;
        try {
            // For example, "1.5dip" gives dip2px of 1.5, "8px" gives 8.0, and "12" gives 12.0.
            if (value.endsWith("dip")) {
                String temp = value.substring(0, value.length() - 3);
                result = ViewUtil.dip2px(mContext,Float.valueOf(temp));
            } else if (value.endsWith("dp")) {
                value.substring(0, value.length() - 2);
                String temp = value.substring(0, value.length() - 2);
                result = ViewUtil.dip2px(mContext,Float.valueOf(temp));
            } else if (value.endsWith("px")) {
                String temp = value.substring(0, value.length() - 2);
                result = Float.valueOf(temp);
            } else {
                result = Float.valueOf(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }
}
