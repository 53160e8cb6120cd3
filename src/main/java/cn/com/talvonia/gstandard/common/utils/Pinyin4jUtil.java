/*
 * Converts text one character at a time to lowercase, toneless pinyin through pinyin4j, as either
 * full syllables or only each syllable's first letter. Both public methods share one convert loop,
 * and characters without a pinyin reading are kept, lowercased.
 */
package cn.com.talvonia.gstandard.common.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音(pinyin4j): 全拼与首字母, 小写、无声调; 非汉字原样保留
 */
public class Pinyin4jUtil {

    /**
     * A fresh format object is built for each convert call rather than shared.
     */
    private static HanyuPinyinOutputFormat format() {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        return format;
    }

    /**
     * 全拼, 如 "发票" -> "fapiao"
     */
    public static String getPingYin(String src) {
        return convert(src, false);
    }

    /**
     * 首字母, 如 "发票查验" -> "fpcy"
     */
    public static String getFirstSpellPinYin(String src) {
        return convert(src, true);
    }

    private static String convert(String src, boolean firstOnly) {
        // null input yields an empty string, not null.
        if (src == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = format();
        StringBuilder sb = new StringBuilder();
        for (char c : src.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // For characters with several readings only the first returned reading is used; a
            // null, empty or blank result falls through to the raw character.
            if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
                sb.append(firstOnly ? pinyins[0].substring(0, 1) : pinyins[0]);
            } else {
                // Example: "A发" gives "afa" in full mode and "af" in first-letter mode, because
                // "A" has no reading and is only lowercased.
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
