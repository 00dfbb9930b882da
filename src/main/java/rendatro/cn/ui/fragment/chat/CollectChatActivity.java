package rendatro.cn.ui.fragment.chat;

import rendatro.cn.ui.activity.ChatActivity;

/**
 * 收藏夹入口
 */
public class CollectChatActivity extends ChatActivity {
}
