/*
 * Renders date-grouped collected pictures and videos: convert sets each group's date and fills its
 * grid with a new PicAdapter over that group's items. Each grid cell turns the stored message into
 * an image URL with decryptMessage and loads it, showing a play overlay for video entries. A tap
 * either hands the item to the forwarding screen, when a conversation was given, or rebuilds every
 * collected picture from the local repository as messages and opens the image viewer on the tapped
 * one.
 */
package rendatro.cn.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.AesCBCUtil;
import com.belvelor.framework.utils.Base64Util;
import com.belvelor.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.CollectionDetailBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.ui.activity.CollectionSubPicListActivity;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.widget.MGridView;
import rendatro.cn.widget.imagevideo.ViewerHelper;

public class CollectionPicsAdapter extends BaseQuickAdapter<CollectionSubPicListActivity.CollectionPicBean, BaseViewHolder> {
    /**
     * Conversation to forward into; when null, taps open the image viewer instead.
     */
    private BCConversation bcConversation;

    public CollectionPicsAdapter(List<CollectionSubPicListActivity.CollectionPicBean> datas, BCConversation bcConversation) {
        super(R.layout.item_collection_pic_list, datas);
        this.bcConversation = bcConversation;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionSubPicListActivity.CollectionPicBean item) {
        helper.setText(R.id.tv_date, item.getDate());
        MGridView gvPics = helper.getView(R.id.gv_pics);
        // A new grid adapter is built on every bind, so a recycled row always shows the current
        // group's list.
        PicAdapter picAdapter = new PicAdapter(item.getDatas());
        gvPics.setAdapter(picAdapter);

    }

    /**
     * Grid adapter over one group's items; it uses the outer adapter's context, conversation and
     * decryptMessage.
     */
    class PicAdapter extends BaseAdapter {
        private List<CollectionDetailBean> pics;

        public PicAdapter(List<CollectionDetailBean> pics) {
            this.pics = pics;
        }

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public Object getItem(int position) {
            return pics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on each call and convertView is ignored, so nothing from an
            // earlier position carries over.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_pic_video, null);
            ImageView ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            ImageView ivPlayIcon = (ImageView) view.findViewById(R.id.iv_play_icon);
            CollectionDetailBean detailBean = pics.get(position);
            // Only entries whose type code equals the video chat value show the play icon; every
            // other type hides it.
            if (detailBean.getType() == ChatType.VIDEO_CHAT.getValue()) {
                ivPlayIcon.setVisibility(View.VISIBLE);
            } else {
                ivPlayIcon.setVisibility(View.GONE);
            }
            String url = decryptMessage(detailBean.getMessage(), detailBean.getChannelId());
            GlideUtils.load(mContext, url, ivPic);
            ivPic.setOnClickListener(v -> {
                if (bcConversation != null) {
                    // The forwarding screen gets the item's collection id and its own id.
                    AppRouterUtil.toForwardCollectionFragment((BaseActivity) mContext,
                            bcConversation, detailBean.getCollectionId(), detailBean.getId());
                } else {
                    MyMessage curMessage = null;
                    List<MyMessage> messages = new ArrayList<>();
                    // The viewer list comes from the repository's whole collected picture list,
                    // not just this group.
                    List<CollectionDetailBean> collectDetailPics = LocalRepository.getInstance().getCollectDetailPicList();
                    for (CollectionDetailBean bean : collectDetailPics) {
                        MyMessage myMessage = new MyMessage();
                        myMessage.setCollectId(bean.getCollectionId());
                        myMessage.setId(bean.getId());
                        myMessage.setChannelId(bean.getChannelId());
                        myMessage.setCreatedAt(bean.getCreatedAt());
                        myMessage.setUser(bean.getUser());
                        myMessage.setMessage(bean.getMessage());
                        myMessage.setType(bean.getType());
                        myMessage.setFileHeight(bean.getFileHeight());
                        myMessage.setFileWidth(bean.getFileWidth());
                        myMessage.setUserId(bean.getUserId());
                        myMessage.setTempKey(bean.getTempKey());
                        // The tapped cell is matched by collection local id; if no entry matches,
                        // curMessage is still null when passed to the viewer.
                        if (bean.getCollectionLocalId().equals(detailBean.getCollectionLocalId())) {
                            curMessage = myMessage;
                        }
                        messages.add(myMessage);
                    }
                    ViewerHelper.INSTANCE.provideImageViewerBuilder((BaseActivity) mContext, curMessage, messages).show();
                }
            });
            return view;
        }
    }

    /**
     * Blank message or channel id gives ""; a Base64 message is decrypted with AES-CBC, with the
     * channel id as the key argument; any other message is returned unchanged.
     */
    private String decryptMessage(String message, String channelId) {
        if (StringUtils.isNotBlank(message) && StringUtils.isNotBlank(channelId)) {
            if (Base64Util.isBase64(message)) {
                return AesCBCUtil.decrypt(message, channelId);
            } else {
                return message;
            }
        } else {
            return "";
        }
    }
}
