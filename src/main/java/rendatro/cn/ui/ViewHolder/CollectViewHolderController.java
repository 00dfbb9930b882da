/*
 * Keeps one shared MediaPlayer for the voice items of a collection list and reports playback
 * progress to the CollectionDetailBean items held by a BaseMultiItemQuickAdapter. A play-state map
 * links a collection local id to a playing flag. progressRunnable, playVoice's completion
 * listener, stopVoice and checkVoiceMsgDelete all walk this map and look up the matching bean by
 * getCollectionLocalId. setMediaPlayer and setMsgListAdapter come before playVoice, which resets
 * and prepares the player and starts a once-a-second progress poll on the calling thread's Looper.
 * onDestroy releases the player and clears the state, after which a new player has to be set.
 */
package rendatro.cn.ui.ViewHolder;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import com.belvelor.framework.base.adpter.BaseMultiItemQuickAdapter;
import com.belvelor.framework.manager.AudioFocusManager;
import com.belvelor.framework.utils.AppUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.model.bean.CollectionDetailBean;
import rendatro.cn.model.bean.im.MyMessage;

public class CollectViewHolderController {
   public MyMessage mMsgRecord;//单个语音消息
   private MediaPlayer mMediaPlayer;//单例MediaPlayer
   private OnPreparedVoiceListener mListener;//准备监听
   private OnCompletionVoiceListener mOnCompletionListener;//完成监听
   /**
    * Source of the CollectionDetailBean list that every progress lookup searches; while it is
    * null, the play-state loops skip all entries, so no progress is reported and no missing-item
    * check runs.
    */
   protected BaseMultiItemQuickAdapter mMsgListAdapter;
   //开启自动下载
   private boolean isImageAutoDown;
   private boolean isVideoAutoPlay;
   private boolean isFileAutoPlay;

   /**
    * Maps a view id to an ImageView; addView fills it, and remove, onDestroy and release empty it.
    * The LinkedHashMap behind the HashMap type keeps insertion order.
    */
   private HashMap<Integer, ImageView> mData = new LinkedHashMap<>();
   /**
    * Key is a collection local id, matched against getCollectionLocalId; the value is true while
    * that item plays. The shown code only flips values to false, and only onDestroy removes
    * entries, by clearing the map.
    */
   private HashMap<String, Boolean> mVoiceList = new LinkedHashMap<>();//播放状态
   /**
    * Progress poll: while the player is playing, it divides position by duration in seconds, e.g.
    * 3000 ms of 12000 ms gives 3.0 / 12.0 = 0.25, passes that to the progress callback of each
    * playing item, and reposts itself one second later. Once the player is null or not playing
    * (paused, stopped or finished), it gives up audio focus and does not repost, which ends the
    * loop.
    */
   public Runnable progressRunnable = new Runnable() {
      @Override
      public void run() {
         if (getInstance().getMediaPlayer() != null && getInstance().getMediaPlayer().isPlaying()) {
            float CurPostion = (float) getInstance().getMediaPlayer().getCurrentPosition() / 1000;
            float TotalDuration = (float) getInstance().getMediaPlayer().getDuration() / 1000;
            for (Map.Entry<String, Boolean> entry : getInstance().getVoiceList().entrySet()) {
               if (null != mMsgListAdapter && entry.getValue()) {
                  List<CollectionDetailBean> collectionDetailBeans = mMsgListAdapter.getData();
                  CollectionDetailBean collectionDetailBean = null;
                  for (CollectionDetailBean bean : collectionDetailBeans) {
                     if (bean.getCollectionLocalId().equals(entry.getKey())) {
                        collectionDetailBean = bean;
                        break;
                     }
                  }
                  // The playing item is no longer in the adapter, so the player is reset and the
                  // completion listener told; returning here skips the repost and ends the poll.
                  if (collectionDetailBean == null) {
                     if (mMediaPlayer != null) {
                        try {
                           mMediaPlayer.reset();
                           OnCompletionVoiceListener listener = getInstance().getOnCompletionListener();
                           if (listener != null) {
                              listener.onCompletionVoice(mMediaPlayer);
                           }
                        } catch (IllegalStateException e) {
                           e.printStackTrace();
                        }
                     }
                     return;
                  }
                  if (collectionDetailBean.getProgressCallBack() != null) {
                     collectionDetailBean.getProgressCallBack().onProgress(CurPostion / TotalDuration);
                  }
               }
            }
            // new Handler() binds to the current thread's Looper, which is the one the poll was
            // first posted on.
            new Handler().postDelayed(progressRunnable, 1000);
         } else {
            AudioFocusManager.getInstance(AppUtils.getApplication()).abandonAudioFocus();
         }
      }
   };

   public BaseMultiItemQuickAdapter getMsgListAdapter() {
      return mMsgListAdapter;
   }

   public void setMsgListAdapter(BaseMultiItemQuickAdapter msgListAdapter) {
      mMsgListAdapter = msgListAdapter;
   }

   public boolean isVideoAutoPlay() {
      return isVideoAutoPlay;
   }

   public void setVideoAutoPlay(boolean videoAutoPlay) {
      isVideoAutoPlay = videoAutoPlay;
   }

   public boolean isImageAutoDown() {
      return isImageAutoDown;
   }

   public void setImageAutoDown(boolean imageAutoDown) {
      isImageAutoDown = imageAutoDown;
   }

   public boolean isFileAutoPlay() {
      return isFileAutoPlay;
   }

   public void setFileAutoPlay(boolean fileAutoPlay) {
      isFileAutoPlay = fileAutoPlay;
   }

   private static CollectViewHolderController mInstance;

   private CollectViewHolderController() {
   }

   /**
    * Lazily builds the single instance; the second null check inside the lock keeps two threads
    * from each creating one.
    */
   public static CollectViewHolderController getInstance() {
      if (mInstance == null) {
         synchronized (CollectViewHolderController.class) {
            if (mInstance == null) {
               mInstance = new CollectViewHolderController();
            }
         }
      }
      return mInstance;
   }

   /**
    * Installs the shared player and configures it at once, so the argument must not be null.
    * Returning false from the error listener lets MediaPlayer go on to call its completion
    * listener after an error, so playVoice's completion handling also runs on errors.
    */
   public void setMediaPlayer(MediaPlayer mediaPlayer) {
      mMediaPlayer = mediaPlayer;
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置使用扬声器播放
      mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
         @Override
         public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
         }
      });
   }

   public MediaPlayer getMediaPlayer() {
      return mMediaPlayer;
   }

   public void setOnPreparedListener(OnPreparedVoiceListener listener) {
      mListener = listener;
   }

   public OnPreparedVoiceListener getListener() {
      return mListener;
   }

   public OnCompletionVoiceListener getOnCompletionListener() {
      return mOnCompletionListener;
   }

   public void setOnCompletionListener(OnCompletionVoiceListener onCompletionListener) {
      mOnCompletionListener = onCompletionListener;
   }

   /**
    * Adds or overwrites a play-state flag; the key has to be a collection local id for the bean
    * lookups to match it.
    */
   public void addVoiceView(String key, Boolean value) {
      mVoiceList.put(key, value);
   }

   public HashMap<String, Boolean> getVoiceList() {
      return mVoiceList;
   }

   public void addView(int viewId, ImageView VoiceView) {
      mData.put(viewId, VoiceView);
   }

   public void remove(int msgId) {
      // Removing an id that is not present changes nothing.
      if (mData != null && mData.size() > 0)
         mData.remove(msgId);
   }

   /**
    * 释放播放器并清空播放状态
    */
   public void onDestroy() {
      // stop throws IllegalStateException in some player states, and that exception is caught. The
      // field is set to null in every case, so setMediaPlayer is needed before anything plays
      // again.
      if (mMediaPlayer != null) {
         try {
            mMediaPlayer.stop();
            mMediaPlayer.release();
         } catch (IllegalStateException e) {
            e.printStackTrace();
         }
         mMediaPlayer = null;
      }
      if (mData != null) mData.clear();
      if (mVoiceList != null) mVoiceList.clear();
      mMsgRecord = null;
   }

   public void release() {
      // Unlike onDestroy, this leaves the player and the play-state map alone and sets mData to
      // null; remove and onDestroy check for null, but addView does not.
      mData.clear();
      mData = null;
   }

   /**
    * 暂停语音播放
    */
   public void pauseVoice() {
      // Only pauses; the next poll finds the player not playing, abandons audio focus and stops,
      // so reStartVoice has to post a new poll.
      if (mMediaPlayer != null) {
         try {
            mMediaPlayer.pause();
         } catch (IllegalStateException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * 停止语音播放
    */
   public void stopVoice() {
      if (mMediaPlayer != null) {
         try {
            mMediaPlayer.stop();
            // After stopping, each playing entry is flagged false and its bean's progress set back
            // to 0; the pending poll then finds the player stopped and ends.
            for (Map.Entry<String, Boolean> entry : getInstance().getVoiceList().entrySet()) {
               if (null != mMsgListAdapter && entry.getValue()) {
                  entry.setValue(false);
                  List<CollectionDetailBean> collectionDetailBeans = mMsgListAdapter.getData();
                  CollectionDetailBean collectionDetailBean = null;
                  for (CollectionDetailBean bean : collectionDetailBeans) {
                     if (bean.getCollectionLocalId().equals(entry.getKey())) {
                        collectionDetailBean = bean;
                        break;
                     }
                  }
                  if (collectionDetailBean != null) {
                     if (collectionDetailBean.getProgressCallBack() != null) {
                        collectionDetailBean.getProgressCallBack().onProgress(0);
                     }
                  }
               }
            }
         } catch (IllegalStateException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * 重新播放语音
    */
   public void reStartVoice() {
      try {
         // Needs a player set through setMediaPlayer. Output goes back to the speaker, playback
         // resumes from the paused position, and the poll is reposted because it ended during the
         // pause.
         CollectViewHolderController.getInstance().setAudioPlayByEarPhone(0, AppUtils.getApplication());
         mMediaPlayer.start();
         new Handler().postDelayed(progressRunnable, 1000);
      } catch (IllegalStateException e) {
         e.printStackTrace();
      }
   }

   /**
    * 调整播放速度
    */
   public void changePlayerSpeed(float speedValue) {
      //设置播放速度
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         // On Android 6.0 and newer, setting playback params with a non-zero speed on a player
         // that is not playing starts playback, so the else branch pauses straight after to keep
         // it paused. On older versions nothing changes.
         try {
            if (mMediaPlayer.isPlaying()) {
               mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(speedValue));
            } else {
               mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(speedValue));
               mMediaPlayer.pause();
            }
         } catch (IllegalStateException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * 切换扬声器/听筒播放
    */
   public void setAudioPlayByEarPhone(int type, Context context) {
      // Type 0 sets normal mode with the speakerphone on. Type 1 turns the speakerphone off and
      // leaves the mode as it is. Any other value, e.g. 2, turns the speakerphone off, switches to
      // in-communication mode and sets the music volume to its current level with FLAG_SHOW_UI,
      // which keeps the volume the same but shows the volume panel.
      AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      if (type == 0) {
         audioManager.setMode(AudioManager.MODE_NORMAL);
         audioManager.setSpeakerphoneOn(true);
      } else if (type == 1) {
         audioManager.setSpeakerphoneOn(false);
      } else {
         audioManager.setSpeakerphoneOn(false);
         audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
         audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                 audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                 AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
      }
   }

   /**
    * 开始播放语音
    *
    * @param path 播放文件的本地路径
    */
   public void playVoice(final String path) {
      FileInputStream fis = null;
      try {
         // Audio focus is requested and the first poll posted before the file is opened. If
         // opening or preparing fails with IOException, that poll finds the player not playing and
         // gives the focus back.
         AudioFocusManager.getInstance(AppUtils.getApplication()).requestAudioFocus();
         new Handler().postDelayed(progressRunnable, 1000);
         MediaPlayer mediaPlayer = CollectViewHolderController.getInstance().getMediaPlayer();
         // Returns the shared player to idle so a new source can be set even while an earlier clip
         // is loaded or playing; this needs setMediaPlayer to have been called.
         mediaPlayer.reset();
         fis = new FileInputStream(path);
         // setDataSource(FileDescriptor) lets the caller close the descriptor once it returns,
         // which is why the stream is closed in finally.
         mediaPlayer.setDataSource(fis.getFD());
         mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置使用扬声器播放
         CollectViewHolderController.getInstance().setAudioPlayByEarPhone(0, AppUtils.getApplication());
         // prepare runs synchronously; playback itself starts in the onPrepared callback below,
         // which then notifies the registered prepared listener.
         mediaPlayer.prepare();
         mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
               mp.start();
               OnPreparedVoiceListener listener = getInstance().getListener();
               if (listener != null) {
                  listener.onPrepared();
               }
            }
         });
         mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
               // On completion the player is reset to idle, the listener told and each playing
               // entry cleared. Its bean first gets progress 1 so the bar shows full, then 0 after
               // 100 ms so the bar returns to the start.
               mp.reset();
               OnCompletionVoiceListener listener = getInstance().getOnCompletionListener();
               if (listener != null) {
                  listener.onCompletionVoice(mp);
               }
               for (Map.Entry<String, Boolean> entry : getInstance().getVoiceList().entrySet()) {
                  if (null != mMsgListAdapter && entry.getValue()) {
                     entry.setValue(false);
                     List<CollectionDetailBean> collectionDetailBeans = mMsgListAdapter.getData();
                     for (CollectionDetailBean bean : collectionDetailBeans) {
                        if (bean.getCollectionLocalId().equals(entry.getKey())) {
                           if (bean.getProgressCallBack() != null) {
                              bean.getProgressCallBack().onProgress(1);
                           }
                           new Handler().postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                 if (bean != null && bean.getProgressCallBack() != null) {
                                    bean.getProgressCallBack().onProgress(0);
                                 }
                              }
                           }, 100);
                           // Only the first bean with a matching id is updated.
                           break;
                        }
                     }
                  }
               }
            }
         });
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         if (fis != null) {
            try {
               fis.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * 检查播放中的消息是否被删除
    */
   public void checkVoiceMsgDelete() {
      // Runs the poll's missing-item test at once instead of waiting for the next tick: if a
      // playing entry no longer has a bean in the adapter, the player is reset and the completion
      // listener told. The entry's flag stays true.
      for (Map.Entry<String, Boolean> entry : getInstance().getVoiceList().entrySet()) {
         if (null != mMsgListAdapter && entry.getValue()) {
            List<CollectionDetailBean> collectionDetailBeans = mMsgListAdapter.getData();
            CollectionDetailBean collectionDetailBean = null;
            for (CollectionDetailBean bean : collectionDetailBeans) {
               if (bean.getCollectionLocalId().equals(entry.getKey())) {
                  collectionDetailBean = bean;
                  break;
               }
            }
            if (collectionDetailBean == null) {
               if (mMediaPlayer != null) {
                  try {
                     mMediaPlayer.reset();
                     OnCompletionVoiceListener listener = getInstance().getOnCompletionListener();
                     if (listener != null) {
                        listener.onCompletionVoice(mMediaPlayer);
                     }
                  } catch (IllegalStateException e) {
                     e.printStackTrace();
                  }
               }
            }
         }
      }
   }

   /**
    * Notified from onPrepared right after playback has started.
    */
   public interface OnPreparedVoiceListener {
      void onPrepared();
   }

   /**
    * Notified when a clip ends and when the poll or checkVoiceMsgDelete finds the playing item
    * gone; in each case mp has already been reset.
    */
   public interface OnCompletionVoiceListener {
      void onCompletionVoice(MediaPlayer mp);
   }
}
