/*
 * Converts Chinese text to pinyin through ICU's Han-Latin, Latin-ASCII and Lower transforms,
 * returning the joined spelling and the first letter of each space-separated word. The single
 * instance and its lazily built transliterator are shared, and both accessors are synchronized.
 */
package com.bravalin.o.sortlistview;

import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;

/**
 * 汉字转拼音（系统 ICU 的 Han-Latin 转写，Android 10 起可用）。
 */
public class CharacterParser {

    private static CharacterParser mInstance;

    private Transliterator mTransliterator;

    public static synchronized CharacterParser getInstance() {
        if (mInstance == null) {
            mInstance = new CharacterParser();
        }
        return mInstance;
    }

    private CharacterParser() {
    }

    /**
     * 例如 "深圳湾" 得到 {"shenzhenwan", "szw"}。
     *
     * @return [0] 全拼（小写，无空格），[1] 各字（词）拼音首字母；名称为空或系统不支持转写时返回 null
     */
    public synchronized String[] getSpellingInitial(String text) {
        // Below API 29 android.icu.text.Transliterator is unavailable, so null is returned instead
        // of calling it.
        if (TextUtils.isEmpty(text) || Build.VERSION.SDK_INT < 29) {
            return null;
        }
        if (mTransliterator == null) {
            mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        StringBuilder spelling = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        // Latin input passes through lower-cased, e.g. "Bay Tower" gives {"baytower", "bt"}; empty
        // pieces from the split are skipped.
        for (String word : mTransliterator.transliterate(text).trim().split("\\s+")) {
            if (word.length() > 0) {
                spelling.append(word);
                initials.append(word.charAt(0));
            }
        }
        return new String[]{spelling.toString(), initials.toString()};
    }
}
