package com.telmerex.net.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类 String Util
 */
public final class StringUtil {
    public static final String PIC_TYPE_PREFIX_FILE = "file://";
    public static final String PIC_TYPE_PREFIX_HTTP = "http:";
    public static final String PREF_KEY_VALID_MOBILE_SEGMENT = "valid_mobile_segment";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 根据paint将字符串strPara按宽度分割成多行 split ordinary string [strPara]
     * to multiple lines with a width
     */
    public static String[] splitString(TextPaint paint, String strPara, int width) {
        if (PatchProxy.isSupport(new Object[]{paint, strPara, new Integer(width)}, null, changeQuickRedirect, true, 18285, new Class[]{TextPaint.class, String.class, Integer.TYPE}, String[].class)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{paint, strPara, new Integer(width)}, null, changeQuickRedirect, true, 18285, new Class[]{TextPaint.class, String.class, Integer.TYPE}, String[].class);
        }
        List<String> splitStrList = new ArrayList();
        StaticLayout staticLayout = new StaticLayout(strPara, paint, width, Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            splitStrList.add(strPara.substring(staticLayout.getLineStart(i), staticLayout.getLineEnd(i)));
        }
        return (String[]) splitStrList.toArray(new String[splitStrList.size()]);
    }

    /**
     * 获取字符串高度 get a string height
     */
    public static float getStringHeight(Paint paintPara) {
        if (PatchProxy.isSupport(new Object[]{paintPara}, null, changeQuickRedirect, true, 18286, new Class[]{Paint.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{paintPara}, null, changeQuickRedirect, true, 18286, new Class[]{Paint.class}, Float.TYPE)).floatValue();
        }
        float stringHeight = 0.0f;
        if (paintPara != null) {
            FontMetrics fm = paintPara.getFontMetrics();
            stringHeight = fm.bottom - fm.top;
        }
        return stringHeight;
    }

    /**
     * 获取字符串宽度 get a string width
     */
    public static float getStringWidth(Paint paintPara, String strPara) {
        if (PatchProxy.isSupport(new Object[]{paintPara, strPara}, null, changeQuickRedirect, true, 18287, new Class[]{Paint.class, String.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{paintPara, strPara}, null, changeQuickRedirect, true, 18287, new Class[]{Paint.class, String.class}, Float.TYPE)).floatValue();
        }
        float fCharWidth = 0.0f;
        float[] arrFCharWidthTmp = getCharacterWidth(paintPara, strPara);
        if (arrFCharWidthTmp != null) {
            for (int i = 0; i < arrFCharWidthTmp.length; i++) {
                fCharWidth += arrFCharWidthTmp[i];
            }
        }
        return fCharWidth;
    }

    /**
     * 获取每个字符宽度 get each character width of a string that has multiple character
     */
    public static float[] getCharacterWidth(Paint paintPara, String strPara) {
        if (PatchProxy.isSupport(new Object[]{paintPara, strPara}, null, changeQuickRedirect, true, 18288, new Class[]{Paint.class, String.class}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{paintPara, strPara}, null, changeQuickRedirect, true, 18288, new Class[]{Paint.class, String.class}, float[].class);
        } else if (TextUtils.isEmpty(strPara) || paintPara == null) {
            return null;
        } else {
            float[] widths = new float[strPara.length()];
            paintPara.getTextWidths(strPara, widths);
            return widths;
        }
    }

    private StringUtil() {
    }

    public static String getEncoding(String strPara) {
        if (PatchProxy.isSupport(new Object[]{strPara}, null, changeQuickRedirect, true, 18289, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{strPara}, null, changeQuickRedirect, true, 18289, new Class[]{String.class}, String.class);
        }
        String encode = "ISO-8859-1";
        try {
            if (strPara.equals(new String(strPara.getBytes(encode), encode))) {
                return encode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        encode = "GB2312";
        try {
            if (strPara.equals(new String(strPara.getBytes(encode), encode))) {
                return encode;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        encode = "GBK";
        try {
            if (strPara.equals(new String(strPara.getBytes(encode), encode))) {
                return encode;
            }
        } catch (Exception e22) {
            e22.printStackTrace();
        }
        encode = "UTF-8";
        try {
            if (strPara.equals(new String(strPara.getBytes(encode), encode))) {
                return encode;
            }
        } catch (Exception e222) {
            e222.printStackTrace();
        }
        return "";
    }

    public static String toUtf8String(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, 18290, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, 18290, new Class[]{String.class}, String.class);
        } else if (s == null || s.equals("")) {
            return null;
        } else {
            StringBuffer sb = new StringBuffer();
            int i = 0;
            try {
                while (i < s.length()) {
                    char c = s.charAt(i);
                    if (c < '\u0000' || c > 'ÿ') {
                        byte[] b = Character.toString(c).getBytes("utf-8");
                        for (int j = 0; j < b.length; j++) {
                            int k = b[j];
                            if (k < 0) {
                                k += 256;
                            }
                            sb.append("%" + Integer.toHexString(k).toUpperCase());
                        }
                    } else {
                        sb.append(c);
                    }
                    i++;
                }
            } catch (Exception e222) {
                e222.printStackTrace();
            }
            return sb.toString();
        }
    }

    public static boolean isMessyCode(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, 18291, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, 18291, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            Pattern pSpace = Pattern.compile("\\s*|\t*|\r*|\n*");
            Matcher mSpace = pSpace.matcher(fileName);
            char[] chs = mSpace.replaceAll("").replaceAll("\\p{P}", "").trim().toCharArray();
            int count = 0;
            if (chs != null) {
                count = chs.length;
            }
            for (int i = 0; i < count; i++) {
                if (!Character.isLetterOrDigit(chs[i]) && !("" + chs[i]).matches("[一-龥]+")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isStartWithEnglish(String word) {
        if (PatchProxy.isSupport(new Object[]{word}, null, changeQuickRedirect, true, 18292, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{word}, null, changeQuickRedirect, true, 18292, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        boolean flag = false;
        try {
            char alpha = word.charAt(0);
            if ((alpha >= 'A' && alpha <= 'Z') || (alpha >= 'a' && alpha <= 'z')) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static boolean isEmptyString(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 18293, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 18293, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (str == null) {
            return true;
        } else {
            try {
                str = str.trim();
                if (TextUtils.isEmpty(str)) {
                    return true;
                }
                if (TextUtils.isEmpty(str.trim())) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static boolean isValidMobileNumber(Context context, String numberStr) {
        if (PatchProxy.isSupport(new Object[]{context, numberStr}, null, changeQuickRedirect, true, 18294, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, numberStr}, null, changeQuickRedirect, true, 18294, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        if (isEmptyString(numberStr)) {
            return false;
        }
        if (numberStr.length() < 11 || numberStr.length() > 13) {
            return false;
        }
        if ("00000000000".equals(numberStr) || "90000000000".equals(numberStr) || "18900000000".equals(numberStr)) {
            return false;
        }
        try {
            String validMobile = SharedPreferencesUtil.getStringConfig(context, "imusic", PREF_KEY_VALID_MOBILE_SEGMENT, "");
            if (TextUtils.isEmpty(validMobile)) {
                validMobile = "13#14#15#17#18";
            }
            if (validMobile.contains(numberStr.substring(0, 2))) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Matcher m = Pattern.compile("(86)?1\\d{10}").matcher(numberStr);
            if (m != null && m.matches()) {
                return true;
            }
        }
        return false;
    }

    public static void setValidMobileSegment(Context context, String segment) {
        if (PatchProxy.isSupport(new Object[]{context, segment}, null, changeQuickRedirect, true, 18295, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, segment}, null, changeQuickRedirect, true, 18295, new Class[]{Context.class, String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(segment)) {
            SharedPreferencesUtil.setConfig(context, "imusic", PREF_KEY_VALID_MOBILE_SEGMENT, segment);
        }
    }

    public static String ToDBC(String input) {
        if (PatchProxy.isSupport(new Object[]{input}, null, changeQuickRedirect, true, 18296, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{input}, null, changeQuickRedirect, true, 18296, new Class[]{String.class}, String.class);
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '　') {
                c[i] = ' ';
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
}
