package com.telmerex.globalLibrary.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Chinese text helpers built on pinyin4j, used to sort names by their spelling.
 */
public class Pinyin4JUtil {

    private static boolean isChinese(char c) {
        return c >= 0x4e00 && c <= 0x9fa5;
    }

    /**
     * The text with each Chinese character replaced by its first (lower-case, toneless) pinyin
     * reading; other characters are kept. Null gives "".
     */
    public static String converterToSpell(String text) {
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (isChinese(c)) {
                try {
                    String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    if (readings != null && readings.length > 0) {
                        sb.append(readings[0]);
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * How many Chinese characters the text holds.
     */
    public static int calcChineseCharCount(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (char c : text.toCharArray()) {
            if (isChinese(c)) {
                count++;
            }
        }
        return count;
    }
}
