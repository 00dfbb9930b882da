/*
 * Binds a voice-message row and drives its playback through the shared ViewHolderController
 * player. convert draws name, avatar, duration and date, then restores the play, 2x and progress
 * views from the VoiceViewModel flags, because holders are recycled. A play click stops the
 * current clip, starts or stops this one, registers prepare, progress and completion callbacks
 * through setPlayListener, and clears the playing flag on every other voice row. The progress
 * bar's tag holds the message's local id, and callbacks touch views only while that tag still
 * matches.
 */
package rendatro.cn.ui.activity.collect.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.UIHandler;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.imui.messages.ViewHolderController;

import java.util.List;
import java.util.Locale;

import rendatro.cn.R;
import rendatro.cn.base.BaseBinder;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.manager.CallManager;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.ui.activity.collect.voice.VoiceViewModel;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;

public class VoiceBinder extends BaseBinder<VoiceViewModel> {

    @Override
    public void convert(BaseViewHolder baseViewHolder, VoiceViewModel model) {
        MyMessage myMessage = model.getMyMessage();
        String userId = myMessage.getFromUser().getId();
        String duration = parseTime(model.getDuration());

        baseViewHolder.setText(R.id.user_name_tv, UserHelper.getDisplayName(userId));
        baseViewHolder.setText(R.id.duration_tv, duration);
        baseViewHolder.setText(R.id.date_tv, model.getSendDate());

        ImageView imAvatar = baseViewHolder.getView(R.id.avatar_iv);
        String avatarUrl = UserHelper.getAvatar(userId);
        String picPath = GetFileUrlUtil.getFileUrl(avatarUrl);
        GlideUtils.load(mContext, picPath, imAvatar, R.drawable.icon_default_avatar);

        ImageView ivPlay = baseViewHolder.getView(R.id.iv_play);
        ImageView ivPlay2x = baseViewHolder.getView(R.id.iv_play2x);
        ProgressBar pbPosition = baseViewHolder.getView(R.id.pb_voice_position);
        // Tagging the bar with this row's message id lets player callbacks tell whether this
        // recycled holder still shows the clip they report on.
        pbPosition.setTag(myMessage.getMsgLocalId());


        ivPlay.setSelected(model.isPlaying());

        if (model.isPlaying()) {
            ivPlay2x.setVisibility(View.VISIBLE);
            ivPlay2x.setSelected(model.isIs2xSpeed());


        } else {
            // A row that is not playing is forced back to 1x with an empty bar, so a holder reused
            // from a playing row shows no stale state.
            ivPlay2x.setSelected(false);
            ivPlay2x.setVisibility(View.GONE);
            model.setIs2xSpeed(false);
            pbPosition.setProgress(0);
        }

        initListener(baseViewHolder, model, myMessage);
    }


    private void initListener(BaseViewHolder baseViewHolder, VoiceViewModel voiceViewModel, MyMessage voiceModel) {
        ImageView ivPlay = baseViewHolder.getView(R.id.iv_play);
        ImageView ivPlay2x = baseViewHolder.getView(R.id.iv_play2x);

        ivPlay.setOnClickListener(v -> {

            // Playback is blocked while a call session exists, with a toast naming a video or an
            // audio call.
            if (CallManager.getInstance().getSession() != null) {
                if (CallManager.getInstance().isVideo()){
                    ToastUtils.show(ivPlay.getResources().getString(R.string.calling_video_disable));
                } else {
                    ToastUtils.show(ivPlay.getResources().getString(R.string.calling_audio_disable));
                }
                return;
            }

            // status 999: message is still being sent
            if (voiceModel.getStatus() == 999) {
                LogUtil.e("发送中的消息");
                return;
            }

            String filePath = voiceModel.getMediaFilePath();

            // Without a local media path the clip cannot be played yet, so the click is only
            // logged.
            if (StringUtils.isBlank(filePath)) {
                LogUtil.e("未下载完成");
                return;
            }
            // The current clip is stopped before toggling; the new state comes from the button's
            // selected flag, not the model, so a selected button means this click stops playback.
            ViewHolderController.getInstance().stopVoice();
            boolean playing = !ivPlay.isSelected();
            ivPlay.setSelected(playing);

            if (playing) {
                ivPlay2x.setVisibility(View.VISIBLE);
                ViewHolderController.getInstance().playVoice(voiceModel, filePath);
            } else {
                ivPlay2x.setVisibility(View.GONE);
                ViewHolderController.getInstance().stopVoice();
            }

            setPlayListener(baseViewHolder, voiceViewModel, voiceModel);

            voiceViewModel.setPlaying(playing);

            // Only one voice row may play: every other VoiceViewModel still marked playing is
            // reset to idle at 1x and its row redrawn by its index in the adapter's data.
            List<Object> list = getAdapter().getData();
            for (int i = 0; i < list.size(); i++) {
                Object obj = list.get(i);
                if (obj instanceof VoiceViewModel) {
                    VoiceViewModel vm = (VoiceViewModel) obj;
                    if (vm != voiceViewModel && vm.isPlaying()) {
                        vm.setPlaying(false);
                        vm.setIs2xSpeed(false);
                        getAdapter().notifyItemChanged(i);
                    }

                }
            }
        });
        // The 2x button flips its own selected state, stores it in the model and sets the player
        // speed to 2 or 1 at once.
        ivPlay2x.setOnClickListener(v -> {
            ivPlay2x.setSelected(!ivPlay2x.isSelected());
            voiceViewModel.setIs2xSpeed(ivPlay2x.isSelected());
            setPlaySpeed(ivPlay2x.isSelected());
        });
    }


    /**
     * Hooks this row's views to the shared player's prepare, progress and completion callbacks,
     * capturing msgId so late callbacks can be matched against the holder's current tag.
     */
    private void setPlayListener(BaseViewHolder baseViewHolder, VoiceViewModel voiceViewModel, MyMessage voiceModel) {
        String msgId = voiceModel.getMsgLocalId();
        ImageView ivPlay = baseViewHolder.getView(R.id.iv_play);
        ImageView ivPlay2x = baseViewHolder.getView(R.id.iv_play2x);
        ProgressBar pbPosition = baseViewHolder.getView(R.id.pb_voice_position);

        ViewHolderController.getInstance().setOnPreparedListener(() -> {
            // After the player reports it is prepared, the 2x button's state is applied to the
            // speed 100 ms later.
            UIHandler.run(()->{
                setPlaySpeed(ivPlay2x.isSelected());
            },100L);

        });
        pbPosition.setTag(msgId);
        ViewHolderController.getInstance().setOnCurrentPositionListener(position -> {
                    if (TextUtils.equals(msgId, (CharSequence) pbPosition.getTag())) {
                        // Position is scaled by 100 and rounded, so a position of 0.425 sets
                        // progress 43.
                        int progress = Math.round(position * 100);
                        pbPosition.setProgress(progress);
                    }

                }
        );
        // On completion the player stops and the model goes back to idle at 1x. The views are
        // reset only while the holder still shows this message.
        ViewHolderController.getInstance().setOnCompletionListener(() -> {
            ViewHolderController.getInstance().stopVoice();
            voiceViewModel.setPlaying(false);
            voiceViewModel.setIs2xSpeed(false);
            if (TextUtils.equals(msgId, (CharSequence) pbPosition.getTag())) {
                ivPlay.setSelected(false);
                ivPlay2x.setSelected(false);
                ivPlay2x.setVisibility(View.GONE);
                pbPosition.setProgress(0);

            }
        });
    }

    private void setPlaySpeed(boolean val) {
        if (val) {
            ViewHolderController.getInstance().changePlayerSpeed(2);
        } else {
            ViewHolderController.getInstance().changePlayerSpeed(1);
        }
    }

    /**
     * Reads the duration as seconds, drops whole hours and pads both fields to two digits: 3725
     * gives 3725 % 3600 = 125, 125 / 60 = 2 minutes and 3725 % 60 = 5 seconds, so "02:05".
     */
    private String parseTime(long duration) {
        int minute = (int) (duration % 3600 / 60);
        int second = (int) (duration % 60);
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }


    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_collect_voice;
    }
}
