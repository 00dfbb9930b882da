/*
 * Lists the items inside a collection, choosing one of six row layouts by item type. Voice items
 * play through a shared CollectViewHolderController that owns the MediaPlayer and a map of which
 * voice is playing. Binding shows an avatar; for voice rows it also wires a waveform progress
 * callback and a click that stops other voices, decrypts the message to find the local sound file
 * and starts playback. Attach and detach keep a shared transition-view registry in step with the
 * picture rows on screen. Leaving the RecyclerView releases the controller.
 */
package rendatro.cn.ui.adapter;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.iielse.imageviewer.demo.core.viewer.TransitionViewsRef;
import com.belvelor.framework.base.adpter.BaseMultiItemQuickAdapter;
import com.belvelor.framework.utils.AesCBCUtil;
import com.belvelor.framework.utils.Base64Util;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.imui.commons.models.VoicePlayCallBack;
import com.belvelor.imui.view.RoundImageView;
import com.belvelor.imui.view.SeekBarWaveformView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.manager.CallManager;
import rendatro.cn.manager.CollectionManager;
import rendatro.cn.model.bean.CollectionDetailBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.ui.ViewHolder.CollectViewHolderController;
import rendatro.cn.ui.ViewHolder.CollectionDetailViewHolder;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.ObjUtil;

public class CollectionDetailAdapter extends BaseMultiItemQuickAdapter<CollectionDetailBean, CollectionDetailViewHolder> {
    /**
     * Chooses which of the two voice containers is shown. setAllowVoice does not rebind, so a
     * change reaches rows only as they are next bound.
     */
    private boolean allowVoice = true;

    public CollectionDetailAdapter(List<CollectionDetailBean> data) {
        super(data);
        addItemType(1, R.layout.item_collection_detail_text);
        addItemType(2, R.layout.item_collection_detail_pic);
        addItemType(3, R.layout.item_collection_detail_voice);
        // Types 2 and 4 share the picture layout.
        addItemType(4, R.layout.item_collection_detail_pic);
        addItemType(5, R.layout.item_collection_detail_location);
        addItemType(6, R.layout.item_collection_detail_file);

        // The player is created only when the controller has none, so adapters built later reuse
        // the same instance. The controller is then handed this adapter.
        if (CollectViewHolderController.getInstance().getMediaPlayer() == null) {
            CollectViewHolderController.getInstance().setMediaPlayer(new MediaPlayer());
        }
        CollectViewHolderController.getInstance().setMsgListAdapter(this);
    }

    @Override
    protected void convert(CollectionDetailViewHolder helper, CollectionDetailBean item) {
        RoundImageView ivHeader = helper.getView(R.id.iv_header);
        String photo = "";
        // Avatar source is the item's own user photo, or else the locally stored user for userId.
        // With neither, photo stays empty and is passed on as an empty id.
        if (item.getUser() != null) {
            if (StringUtils.isNotBlank(item.getUser().getPhotoFileId())) {
                photo = item.getUser().getPhotoFileId();
            }
        } else {
            if (StringUtils.isNotBlank(item.getUserId())) {
                MUserInfo userInfo = ObjUtil.convert(LocalRepository.getInstance().getMUserInfoDB(item.getUserId()));
                if (userInfo != null) {
                    photo = userInfo.getPhotoFileId();
                }
            }
        }
        if (item.isShowHeader()) {
            ivHeader.setVisibility(View.VISIBLE);
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(photo), ivHeader, R.drawable.icon_default_avatar);
        } else {
            // INVISIBLE rather than GONE keeps the avatar's space, so the row content stays in the
            // same place.
            ivHeader.setVisibility(View.INVISIBLE);
        }

        if (helper.getItemViewType() == 3) {
            // The two voice containers receive opposite flags from allowVoice.
            helper.setGone(R.id.ll_voice_box, allowVoice);
            helper.setGone(R.id.ll_voice_box2, !allowVoice);
            SeekBarWaveformView mVoiceIv = helper.getView(R.id.aurora_iv_msgitem_voice_anim);
            mVoiceIv.setInnerColor(mContext.getResources().getColor(R.color.c_4D000000));
            mVoiceIv.setOuterColor(mContext.getResources().getColor(R.color.c_voice_20B2AA));
            // Each bind installs a callback on the item, so the controller and other rows can
            // drive this row's waveform through it.
            item.setProgressCallBack(new VoicePlayCallBack() {
                @Override
                public void onProgress(float progress) {
                    mVoiceIv.setProgress(progress);
                }

                @Override
                public void onPlayNext(String path) {

                }
            });
            helper.getView(R.id.ll_voice_box).setOnClickListener(view -> {
                // During an active call, playback is refused with a toast naming either video or
                // audio.
                if (CallManager.getInstance().getSession() != null) {
                    if (CallManager.getInstance().isVideo()) {
                        ToastUtils.show(mContext.getResources().getString(R.string.calling_video_disable));
                    } else {
                        ToastUtils.show(mContext.getResources().getString(R.string.calling_audio_disable));
                    }
                    return;
                }
                HashMap<String, Boolean> voiceList = CollectViewHolderController.getInstance().getVoiceList();
                // Tapping the voice that is already marked as playing does nothing.
                for (Map.Entry<String, Boolean> voice : voiceList.entrySet()) {
                    if (voice.getKey().equals(item.getCollectionLocalId()) && voice.getValue()) {
                        return;
                    }
                }
                // Otherwise every entry is marked stopped, and the waveform of each matching item
                // is reset to 0 before the new voice starts.
                for (Map.Entry<String, Boolean> voice : voiceList.entrySet()) {
                    voice.setValue(false);
                    for (CollectionDetailBean mData : mData) {
                        if (mData.getCollectionLocalId().equals(voice.getKey())) {
                            if (mData.getProgressCallBack() != null) {
                                mData.getProgressCallBack().onProgress(0f);
                            }
                        }
                    }
                }
                // The channel id is the decryption key. The decrypted content and the collection
                // id then determine the local sound file path.
                String mMessageContent = decryptMessage(item.getMessage(), item.getChannelId());
                String localSoundPath = CollectionManager.getCollectSoundPath(item.getCollectionId(), mMessageContent);
                playVoice(localSoundPath);
                // The voice is registered as playing only after playVoice, so the next tap on it
                // hits the early return above.
                CollectViewHolderController.getInstance().addVoiceView(item.getCollectionLocalId(), true);
            });
        }
    }


    public void playVoice(String path) {

        CollectViewHolderController.getInstance().playVoice(path);
    }

    /**
     * 解密
     */
    private String decryptMessage(String mMessageContent, String key) {
        // Returns empty when either the content or the key is blank. Content that is not Base64
        // passes through unchanged; only Base64 content is AES-CBC decrypted with the key.
        String result = "";
        if (StringUtils.isNotBlank(mMessageContent) && StringUtils.isNotBlank(key)) {
            result = mMessageContent;
            if (Base64Util.isBase64(mMessageContent)) {
                result = AesCBCUtil.decrypt(mMessageContent, key);
            }
        }
        return result;
    }

    @Override
    public void onViewDetachedFromWindow(CollectionDetailViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Drops the controller's entry for the holder's adapter position.
        CollectViewHolderController.getInstance().remove(holder.getAdapterPosition());
        //remove id
        View view = holder.getView(R.id.iv_pic);
        // Only picture rows whose view and item are both tagged take part. createdAt must parse as
        // a long, because it keys the entry in the page_main registry.
        if (view instanceof ImageView && view.getTag() != null && holder.itemView.getTag() instanceof CollectionDetailBean) {
            CollectionDetailBean tag = (CollectionDetailBean) holder.itemView.getTag();
            TransitionViewsRef ref = TransitionViewsRef.INSTANCE;
            TransitionViewsRef page_main = ref.provideTransitionViewsRef("page_main");
            page_main.remove(Long.parseLong(tag.getCreatedAt()));
        }
    }

    @Override
    public void onViewAttachedToWindow(CollectionDetailViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        View view = holder.getView(R.id.iv_pic);
        //add id
        if (view instanceof ImageView && view.getTag() != null && holder.itemView.getTag() instanceof CollectionDetailBean) {
            CollectionDetailBean tag = (CollectionDetailBean) holder.itemView.getTag();
            TransitionViewsRef ref = TransitionViewsRef.INSTANCE;
            TransitionViewsRef page_main = ref.provideTransitionViewsRef("page_main");
            ImageView imageView = (ImageView) view;
            // Mirrors the detach path: the same createdAt key now maps to this row's ImageView,
            // and detaching removes it again.
            page_main.put(Long.parseLong(tag.getCreatedAt()), imageView);

        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Releases the shared controller once the list leaves its RecyclerView. A constructor
        // creates a new player only if the controller has none at that point.
        CollectViewHolderController.getInstance().release();
    }

    public void setAllowVoice(boolean allowVoice) {
        this.allowVoice = allowVoice;
    }
}
