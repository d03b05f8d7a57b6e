// Stand-in for com.github.promeg:tinypinyin 2.x (not served): Chinese text to upper-case pinyin
// without tones. Dictionary words are matched first, longest first; other Chinese characters are
// read by pinyin4j (their first reading); anything else is kept as it is. The separator goes
// between every two characters' output.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;

public final class Pinyin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
    private static volatile List<PinyinDict> dicts = new ArrayList<>();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    public static void init(Config config) {
        dicts = config != null ? new ArrayList<>(config.dicts) : new ArrayList<>();
    }

    public static Config newConfig() {
        return new Config();
    }

    public static String toPinyin(String text, String separator) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        List<String> parts = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            String[] word = longestWord(text, i);
            if (word != null) {
                for (int k = 1; k < word.length; k++) {
                    parts.add(word[k]);
                }
                i += word[0].length();
            } else {
                parts.add(toPinyin(text.charAt(i)));
                i++;
            }
        }
        StringBuilder out = new StringBuilder();
        for (int k = 0; k < parts.size(); k++) {
            if (k > 0) {
                out.append(separator);
            }
            out.append(parts.get(k));
        }
        return out.toString();
    }

    public static String toPinyin(char c) {
        try {
            // This stub reads each single character with pinyin4j and takes the first reading it
            // lists. The library does not use pinyin4j; it has its own built-in character table,
            // so a character with several readings can come out differently.
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings != null && readings.length > 0 ? readings[0] : String.valueOf(c);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return String.valueOf(c);
        }
    }

    /** The word (element 0) and its readings, or null when no dictionary word starts at from. */
    private static String[] longestWord(String text, int from) {
        String best = null;
        String[] bestReading = null;
        for (PinyinDict dict : dicts) {
            for (String word : dict.words()) {
                if (word != null && !word.isEmpty() && text.startsWith(word, from)
                        && (best == null || word.length() > best.length())) {
                    String[] reading = dict.toPinyin(word);
                    if (reading != null && reading.length == word.length()) {
                        best = word;
                        bestReading = reading;
                    }
                }
            }
        }
        if (best == null) {
            return null;
        }
        String[] result = new String[bestReading.length + 1];
        result[0] = best;
        for (int k = 0; k < bestReading.length; k++) {
            result[k + 1] = bestReading[k].toUpperCase();
        }
        return result;
    }

    public static final class Config {
        private final List<PinyinDict> dicts = new ArrayList<>();

        public Config with(PinyinDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }
}
