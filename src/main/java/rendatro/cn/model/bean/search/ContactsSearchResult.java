/*
 * Matches one contact against a search keyword and keeps the outcome as a row for the combined
 * search list. matchResult tries the contact's fields in a fixed priority and stops at the first
 * hit. It stores a highlighted title, an optional highlighted minor line and the code of the field
 * that produced the minor line. Substring hits come from matchText. Pinyin hits come from matchPY,
 * which checks the keyword against the name's initials first and its full spelling second. Callers
 * fill a ContactsInfo, call matchResult, and should read the getters only after it returns true.
 */
package rendatro.cn.model.bean.search;

import android.text.TextUtils;
import android.util.Pair;

import com.belvelor.framework.utils.PinYinUtil;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.model.bean.LightText;

public class ContactsSearchResult implements ComprehensiveSearchResultBean {


    /**
     * View type handed to the multi-item adapter; it is fixed at 1 whatever
     * comprehensiveSearchType holds.
     */
    @Override
    public int getItemType() {
        // 联系人搜索的 item 类型为1
        return 1;
    }

    /**
     * Codes for which field produced minorInfo. matchResult stores NICK_NAME, NICK_NAME_PY, BCID
     * or PHONE_NUMBER in minorInfoMatchType; on a fresh instance it stays -1 for hits shown only
     * as the title.
     */
    public static final int REMARK_NAME = 1;
    public static final int NICK_NAME = 2;
    public static final int BCID = 3;
    public static final int PHONE_NUMBER = 4;

    /**
     * Pinyin variants use two-digit codes so they stay distinct from the plain-text codes 1 to 4.
     */
    public static final int REMARK_NAME_PY = 11;
    public static final int NICK_NAME_PY = 22;

    private String keyword;
    private String avatarUrl;
    private LightText mainInfo;
    private LightText minorInfo;
    private String targetUserId;
    private long sendAtLong;
    /**
     * Defaults to 1 for contact rows; setComprehensiveSearchType lets the caller relabel the row.
     */
    private int comprehensiveSearchType = 1;

    /**
     * 主要显示 名称； 次要信息匹配的类型： 昵称/bcid/电话号码
     */
    private int minorInfoMatchType = -1;

    /**
     * 匹配联系人
     *
     * @param keyword      搜索关键字
     * @param contactsInfo 联系人信息
     * @return 匹配成功或失败
     */
    public boolean matchResult(String keyword, ContactsInfo contactsInfo) {
        // These fields are copied before any field is tested, so they are overwritten even when
        // matchResult returns false.
        this.keyword = keyword;
        this.avatarUrl = contactsInfo.avatarUrl;
        this.targetUserId = contactsInfo.targetUserId;
        this.sendAtLong = contactsInfo.sendAtLong;

        LightText light;
        // 备注
        if ((light = matchText(keyword, contactsInfo.remarkName)) != null) {
            // A remark hit is the title itself, so no minor line is needed.
            this.mainInfo = light;
            this.minorInfo = null;
            return true;
        }
        // 备注 拼写
        if ((light = matchTextSpell(keyword, contactsInfo.remarkName)) != null) {
            this.mainInfo = light;
            this.minorInfo = null;
            return true;
        }
        // 昵称
        if ((light = matchText(keyword, contactsInfo.nickname)) != null) {
            // When a remark exists, the remark stays the title with an empty highlight range (0,
            // 0) and the matched nickname moves to the minor line; otherwise the nickname becomes
            // the title.
            if (!TextUtils.isEmpty(contactsInfo.remarkName)) {
                this.mainInfo = new LightText(contactsInfo.remarkName, 0, 0);
                this.minorInfo = light;
                this.minorInfoMatchType = NICK_NAME;
            } else {
                this.mainInfo = light;
                this.minorInfo = null;
            }
            return true;
        }
        // 昵称拼写
        if ((light = matchTextSpell(keyword, contactsInfo.nickname)) != null) {
            // Same layout as the nickname branch, but the highlight range comes from the pinyin
            // match and the type is NICK_NAME_PY.
            if (!TextUtils.isEmpty(contactsInfo.remarkName)) {
                this.mainInfo = new LightText(contactsInfo.remarkName, 0, 0);
                this.minorInfo = light;
                this.minorInfoMatchType = NICK_NAME_PY;
            } else {
                this.mainInfo = light;
                this.minorInfo = null;
            }
            return true;
        }
        // bcid
        if ((light = matchText(keyword, contactsInfo.bcid)) != null) {
            // The title falls back to the nickname when the remark is empty; the matched bcid
            // appears only on the minor line.
            String mainInfoStr = contactsInfo.remarkName;
            if (TextUtils.isEmpty(mainInfoStr)) {
                mainInfoStr = contactsInfo.nickname;
            }
            this.mainInfo = new LightText(mainInfoStr, 0, 0);
            this.minorInfo = light;
            this.minorInfoMatchType = BCID;
            return true;
        }
        // 电话号码
        if ((light = matchText(keyword, contactsInfo.phone)) != null) {
            String mainInfoStr = contactsInfo.remarkName;
            if (TextUtils.isEmpty(mainInfoStr)) {
                mainInfoStr = contactsInfo.nickname;
            }
            this.mainInfo = new LightText(mainInfoStr, 0, 0);
            this.minorInfo = light;
            this.minorInfoMatchType = PHONE_NUMBER;
            return true;
        }
        // 群 Id
        if ((light = matchText(keyword, contactsInfo.groupId)) != null) {
            // A group id hit is shown as the highlighted title with no minor line.
            this.mainInfo = light;
            this.minorInfo = null;
            return true;
        }
        // No field contained the keyword, so this contact is left out of the results.
        return false;
    }

    private LightText matchText(String keyword, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Case-sensitive substring search with an end-exclusive range: keyword "ab" in "xabc"
        // gives index 1 and LightText(text, 1, 3). An empty keyword matches at 0 with an empty
        // range.
        int indexOf = text.indexOf(keyword);
        if (indexOf > -1) {
            return new LightText(text, indexOf, indexOf + keyword.length());
        }
        return null;
    }

    private LightText matchTextSpell(String keyword, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Pair<Integer, Integer> pair = matchPY(keyword, text);
        // matchPY returns an inclusive last index, so 1 is added to get the end-exclusive range
        // that matchText uses. The range counts characters of the original text, not pinyin
        // letters.
        if (pair != null) {
            // 开始和结束位置封装到 LightText 中
            return new LightText(text, pair.first, pair.second + 1);
        }
        return null;
    }


    @Override
    public String getChatChanelId() {
        // 联系人没有 ChatChanelId
        return "";
    }

    @Override
    public int getComprehensiveSearchType() {
        return comprehensiveSearchType;
    }

    public void setComprehensiveSearchType(int comprehensiveSearchType) {
        this.comprehensiveSearchType = comprehensiveSearchType;
    }

    @Override
    public int getComprehensiveSearchItemType() {
        return 0;
    }

    @Override
    public String getKeyWord() {
        return keyword;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public LightText getMainInfo() {
        return mainInfo;
    }

    @Override
    public LightText getMinorInfo() {
        return minorInfo;
    }

    @Override
    public String getHeadText() {
        return null;
    }

    @Override
    public String getFootText() {
        return null;
    }

    @Override
    public int getRelativeRecordCount() {
        return 0;
    }

    @Override
    public String getTargetUserId() {
        return targetUserId;
    }

    public long getSendAtLong() {
        return sendAtLong;
    }

    public int getMinorInfoMatchType() {
        return minorInfoMatchType;
    }

    /**
     * 名字匹配， spell 是否被包含在 name 的拼音首字母或全拼中。
     * 返回匹配到的首个和末个字符在 name 中的位置
     */
    public static Pair<Integer, Integer> matchPY(String spell, String name) {

        // Stays null unless a match is found; any exception below is printed and the method
        // returns null.
        Pair<Integer, Integer> matchRes = null;

        try {

            StringBuilder nameSpellSb = new StringBuilder();
            StringBuilder firstLatterSb = new StringBuilder();
            // Each UTF-16 char of name becomes its own unit for the pinyin lookup.
            String[] processes = new String[name.length()];

            for (int i = 0; i < name.length(); i++) {
                String namei = String.valueOf(name.charAt(i));
                processes[i] = namei;
            }

            // chosenIndex holds each kept character's [start, end) span inside the full spelling.
            // chosenIdx maps a kept character's position back to its index in name, because
            // skipped characters leave gaps.
            List<Pair<Integer, Integer>> chosenIndex = new ArrayList<>();
            int[] chosenIdx = new int[processes.length];

            int point = 0;

            // 过滤掉非法字符， 记录选中字符的位置信息
            for (int idx = 0; idx < processes.length; idx++) {
                String process = processes[idx]; //当前处理因子

                String s = PinYinUtil.getPinyin(process);
                // Characters whose pinyin is blank are skipped, so they appear in neither spelling
                // and can never be matched or highlighted.
                if (s.trim().length() <= 0) { //非法字符
                    continue;
                }

                //计算开始位置 和结束位置
                chosenIndex.add(new Pair<>(nameSpellSb.length(), nameSpellSb.length() + s.length()));
                nameSpellSb.append(s);

                // One letter per kept character, so an index into the initials string is also an
                // index into chosenIdx.
                firstLatterSb.append(String.valueOf(s.charAt(0)));

                chosenIdx[point++] = idx;

            }

            // 首字母
            String bothHeadSpell = firstLatterSb.toString();

            // Initials are tried first. If the util gives "zhang" and "san" for a two-character
            // name, spell "zs" is found at 0 with end 1, giving (chosenIdx[0], chosenIdx[1]) = (0,
            // 1).
            int indexOf = bothHeadSpell.indexOf(spell);
            int end = (spell.length() + indexOf) - 1;

            if (indexOf > -1) {
                matchRes = new Pair<>(chosenIdx[indexOf], chosenIdx[end]);
            }

            if (matchRes != null) {
                return matchRes;
            }

            // 全拼
            String spellAll = nameSpellSb.toString();

            // Full-spelling fallback: spell "angs" in "zhangsan" gives indexOf 2 and end 5.
            indexOf = spellAll.indexOf(spell);
            end = (spell.length() + indexOf) - 1;

            if (indexOf > -1) {

                int head = -1;
                int tail = -1;


                // Finds the kept characters whose spans hold the first and last matched letters.
                // With spans (0,5) and (5,8), offset 2 gives head 0 and offset 5 gives tail 1, so
                // the result is (0, 1).
                for (int i = 0; i < chosenIndex.size(); i++) {
                    Pair<Integer, Integer> pair = chosenIndex.get(i);
                    if (indexOf >= pair.first && indexOf < pair.second) {
                        head = i;
                    }

                    if (end >= pair.first && end < pair.second) {
                        tail = i;
                    }
                }

                matchRes = new Pair<>(chosenIdx[head], chosenIdx[tail]);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return matchRes;
    }

    // 联系人搜索的匹配数据
    public static class ContactsInfo {
        /**
         * Input record filled by the caller. matchResult copies the avatar, user id and time, and
         * it tests the name and id fields, where empty values are skipped by the matchers.
         */
        public String nickname;
        public String remarkName;
        public String bcid;
        public String phone;
        public String groupId;
        public String avatarUrl;
        public String targetUserId;
        public long sendAtLong;
    }
}
