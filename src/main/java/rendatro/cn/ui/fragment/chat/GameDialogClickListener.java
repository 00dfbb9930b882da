/*
 * Holds, in final fields, the two text views, detail objects, layout, four video views and message
 * built for a game dialog, and on click passes them all, plus the clicked view, to
 * _lambda$showGameDialog$5$BaseChatFragment$15 on the BaseChatFragment$15 instance. It does no
 * work of its own; each click reuses the same captured references, so whatever they hold at click
 * time is what the handler sees.
 */
package rendatro.cn.ui.fragment.chat;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ben.android.gifvideo.VideoView;
import com.belvelor.imui.commons.models.GroupGameBean;

import rendatro.cn.model.bean.group.GameDetail;
import rendatro.cn.model.bean.im.MyMessage;

public final class GameDialogClickListener implements View.OnClickListener {
   public final BaseChatFragment$15 fragment;
   public final TextView firstTextView;
   public final GameDetail gameDetail;
   public final TextView secondTextView;
   public final TextView thirdTextView;
   public final GroupGameBean groupGameBean;
   public final VideoView firstVideoView;
   public final RelativeLayout relativeLayout;
   public final VideoView secondVideoView;
   public final VideoView thirdVideoView;
   public final VideoView fourthVideoView;
   public final MyMessage myMessage;

   public GameDialogClickListener(BaseChatFragment$15 fragment, TextView firstTextView, GameDetail gameDetail, TextView secondTextView, TextView thirdTextView, GroupGameBean groupGameBean, VideoView firstVideoView, RelativeLayout relativeLayout, VideoView secondVideoView, VideoView thirdVideoView, VideoView fourthVideoView, MyMessage myMessage) {
      this.fragment = fragment;
      this.firstTextView = firstTextView;
      this.gameDetail = gameDetail;
      this.secondTextView = secondTextView;
      this.thirdTextView = thirdTextView;
      this.groupGameBean = groupGameBean;
      this.firstVideoView = firstVideoView;
      this.relativeLayout = relativeLayout;
      this.secondVideoView = secondVideoView;
      this.thirdVideoView = thirdVideoView;
      this.fourthVideoView = fourthVideoView;
      this.myMessage = myMessage;
   }

   @Override
   public final void onClick(View view) {
      // The argument order must match the target method's parameter list exactly, since several
      // arguments share the TextView and VideoView types and a swap would still compile.
      this.fragment._lambda$showGameDialog$5$BaseChatFragment$15(this.firstTextView, this.gameDetail, this.secondTextView, this.thirdTextView, this.groupGameBean, this.firstVideoView, this.relativeLayout, this.secondVideoView, this.thirdVideoView, this.fourthVideoView, this.myMessage, view);
   }
}
