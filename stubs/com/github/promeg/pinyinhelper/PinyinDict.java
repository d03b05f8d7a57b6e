// Stand-in for com.github.promeg:tinypinyin 2.x (not served): words with a fixed reading.
package com.github.promeg.pinyinhelper;

import java.util.Set;

public interface PinyinDict {
    Set<String> words();

    String[] toPinyin(String word);
}
