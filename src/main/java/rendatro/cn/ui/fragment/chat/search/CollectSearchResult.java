/*
 * Holds one message matched against a search keyword and supplies the row fields shown for it.
 * initMatch must be called first: it stores the message, picks which text to search by message
 * type, and keeps the highlighted match. The getters then read that state. Name, avatar and date
 * are looked up from the message or sender id each time they are called. A false result from
 * initMatch means nothing matched.
 */
package rendatro.cn.ui.fragment.chat.search;

import android.text.SpannableString;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.imui.commons.models.MLocation;

import java.util.List;

import rendatro.cn.helper.UserHelper;
import rendatro.cn.model.bean.LightText;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.ui.adapter.search.KeyWordMatchUtils;
import rendatro.cn.ui.adapter.search.LightWordUtils;
import rendatro.cn.ui.adapter.search.bean.content.BaseSearchResult;
import rendatro.cn.utils.TimeSwitchUtils;

/**
 * Description: 收藏搜索结果
 */
public class CollectSearchResult extends BaseSearchResult {

  //搜索关键字
  private String keyword;
  //搜索出来的文本
  private LightText matchText;
  //频道id
  private String chatChanelId;
  //消息
  private MyMessage message;
  //发送者id
  private String userId;
  //消息id
  private String msgLocalId;
  //发送时间
  private long sendAtLong;

  /**
   * Returns whether the keyword matched. Files are searched by file name, location messages by
   * place name and then address, and every other type by message text. A null match result counts
   * as no match.
   */
  public boolean initMatch(String keyword, MyMessage message){
    this.keyword = keyword;
    this.message = message;
    // A message without a sender leaves userId null, and the name and avatar lookups then receive
    // that null.
    this.userId = this.message.getFromUser() != null?this.message.getFromUser().getId():null;
    if(message.getType() == ChatType.FILE_CHAT.value){
      //文件名匹配
      matchText = KeyWordMatchUtils.matchText(keyword, message.getFileName());
    }else if(message.getType() == ChatType.LOCAL_CHAT.value){
      //位置信息匹配
      matchText = getLocation(keyword,message);
    }else{
      //文本消息匹配
      matchText = KeyWordMatchUtils.matchText(keyword, message.getText());
    }
    this.chatChanelId = message.getChannelId();
    this.msgLocalId = message.getMsgLocalId();
    this.sendAtLong = message.getCreatedAtLong();
    return matchText != null;
  }

  /**
   * Parses the message text as JSON into a location and tries its name before its address. For
   * keyword "park", name "Central Station" and address "Park Road", the name gives null, so the
   * address match is returned. A parse that yields null, or misses on both fields, gives null.
   */
  private LightText getLocation(String keyword,MyMessage message){
    MLocation location = (MLocation) JSONUtil.toBean(message.getText(), new TypeToken<MLocation>(){}.getType());
    if(location != null){
      LightText lightText = KeyWordMatchUtils.matchText(keyword, location.getName());
      if(lightText != null){
        return lightText;
      }else{
        // 匹配地址
        return KeyWordMatchUtils.matchText(keyword, location.getAddress());
      }
    }
    return null;
  }

  public String getKeyword() {
    return keyword;
  }

  public LightText getMatchText() {
    return matchText;
  }

  public String getChanelId() {
    return chatChanelId;
  }

  public String getMsgLocalId() {
    return msgLocalId;
  }

  public long getSendAtLong() {
    return sendAtLong;
  }

  public MyMessage getMessage(){
    return message;
  }

  public String getSendDate(){
    long sendAtLong = message.getCreatedAtLong();
    // Reads the time from the message again rather than from sendAtLong; a time of 0 yields a
    // single space instead of a formatted date.
    return sendAtLong == 0?" ":TimeSwitchUtils.formatConversationTime(sendAtLong);
  }

  public String getSenderName(){
    return UserHelper.getDisplayName(userId);
  }

  public String getPhotoUrl(){
    return UserHelper.getAvatar(userId);
  }

  public SpannableString getLightWord() {
    return LightWordUtils.createLightWord(AppUtils.getApplication(), matchText);
  }

  /**
   * Writes each mentioned member's own display name onto them in the message's own list and
   * returns that list. Members with no name stored here keep the name they arrived with. Returns
   * null when the message has no mention info.
   */
  public List<AitGroupUser> getAitUsers(){
    if(message.getAitInfo() != null){
      List<AitGroupUser> aitMembers = message.getAitInfo().getAitMembers();
      for (AitGroupUser aitMember : aitMembers) {
        String userName = UserHelper.getDisplayName(aitMember.getUserId());
        if (!TextUtils.isEmpty(userName)) {
          aitMember.setUserName(userName);
        }
      }
      return aitMembers;
    }
    return null;
  }

}
