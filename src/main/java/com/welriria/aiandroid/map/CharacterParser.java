/*
 * Converts text to pinyin one char at a time, using pinyin4j with lowercase, toneless output and ü
 * written as v. For a Han character with several readings, only the first reading pinyin4j returns
 * is used. Chars with no reading, such as Latin letters and digits, are copied unchanged.
 */
package com.welriria.aiandroid.map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：每个汉字换成它的拼音（小写、不带声调），其他字符不变，例如 "宝马X5" 得 "baomaX5"。
 */
public class CharacterParser {

    /**
     * Set up once in the constructor and shared by every getSelling call.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        // Walks UTF-16 chars, so a character outside the BMP goes through as two surrogate chars.
        for (char c : chs.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // An empty or null result means the char has no pinyin reading, and it is kept
            // unchanged.
            if (readings != null && readings.length > 0) {
                buffer.append(readings[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
