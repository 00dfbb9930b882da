/*
 * Finds a search key in a text, either by case-insensitive substring or via pinyin, and returns
 * the range as a LightText. The pinyin path tries the key against syllable initials first, then
 * against the full syllables, and maps the hit back to original character positions.
 */
package rendatro.cn.ui.adapter.search;

import android.text.TextUtils;
import android.util.Pair;

import com.belvelor.framework.utils.PinYinUtil;
import com.belvelor.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.model.bean.LightText;

public class KeyWordMatchUtils {

    public static LightText matchText(String key, String origin) {
        if (TextUtils.isEmpty(origin)) {
            return null;
        }
        // The end is exclusive: key "Ab" in "xyab" matches at 2 and yields range 2 to 4; no match
        // returns null.
        int index = StringUtils.indexOfIgnoreCase(origin, key);
        LightText lightText = null;
        if (index > -1) {
            lightText = new LightText(origin, index, index + key.length());
        }
        return lightText;
    }

    public static LightText matchTextPy(String key, String origin) {
        if (TextUtils.isEmpty(origin)) {
            return null;
        }

        Pair<Integer, Integer> pair = matchPY(key, origin);
        if (pair == null) return null;
        // matchPY returns an inclusive last index, so one is added to give an exclusive end like
        // matchText.
        return new LightText(origin, pair.first, pair.second + 1);
    }


    private static Pair<Integer, Integer> matchPY(String key, String origin) {
        Pair<Integer, Integer> resPair = null;
        try {
            int len = origin.length();
            StringBuilder pinyinStrBuf = new StringBuilder();
            StringBuilder firstPinyinStrBuf = new StringBuilder();
            //存放每个拼音的区间
            List<Pair<Integer, Integer>> pairs = new ArrayList<>();
            //存放每个拼音对应的原始字符的位置
            int[] rawCharIndexArray = new int[len];
            // Counts characters with non-blank pinyin; for the i-th one, pairs[i] is its syllable
            // span, position i of the initials string is its first letter, and
            // rawCharIndexArray[i] is its origin index.
            int index = 0;
            for (int charIndex = 0; charIndex < len; charIndex++) {
                String pinyin = PinYinUtil.getPinyin(origin.charAt(charIndex));
                if (pinyin.trim().length() > 0) {
                    pairs.add(new Pair(pinyinStrBuf.length(), pinyinStrBuf.length() + pinyin.length()));
                    pinyinStrBuf.append(pinyin);
                    firstPinyinStrBuf.append(pinyin.charAt(0));
                    rawCharIndexArray[index] = charIndex;
                    index++;
                }
            }

            //优先匹配全拼首字母
            int findFullPyNameIndex = StringUtils.indexOfIgnoreCase(firstPinyinStrBuf.toString(), key);
            if (findFullPyNameIndex > -1) {
                // Suppose characters 0 and 2 give syllables "ab" and "cd": key "ac" hits the
                // initials at 0, so the range is origin 0 to 2.
                return new Pair<>(rawCharIndexArray[findFullPyNameIndex], rawCharIndexArray[findFullPyNameIndex + key.length() - 1]);
            }
            //再匹配完整拼音
            int findPyNameIndex = StringUtils.indexOfIgnoreCase(pinyinStrBuf.toString(), key);
            if (findPyNameIndex > -1) {
                int start = -1, end = -1;
                int endWordIndex = findPyNameIndex + key.length() - 1;
                // Same syllables: key "bc" covers letters 1 to 2; letter 1 lies in span 0 to 2 and
                // letter 2 in span 2 to 4, so start is 0, end is 1, and the range is origin 0 to
                // 2.
                for (int i = 0; i < pairs.size(); i++) {
                    Pair<Integer, Integer> it = pairs.get(i);
                    if (findPyNameIndex < it.second && findPyNameIndex >= it.first) {
                        start = i;
                    }
                    if (endWordIndex < it.second && endWordIndex >= it.first) {
                        end = i;
                        break;
                    }
                }
                resPair = new Pair<>(rawCharIndexArray[start], rawCharIndexArray[end]);
            }
        } catch (Exception e) {
            // An exception leaves resPair null, so the caller gets no highlight.
            e.printStackTrace();
        }
        return resPair;
    }
}
