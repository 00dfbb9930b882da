/*
 * Binds moment-notification rows from RemarkLikeBean. Each row shows the acting user's avatar and
 * name, the remark text and its time, a thumbnail or text excerpt of the related moment, and an
 * optional header tag. Missing pieces are drawn as empty text on a placeholder background instead
 * of hiding the views. The whole row (ll_item) is registered for child clicks.
 */
package rendatro.cn.ui.adapter.moment;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.moment.RemarkLikeBean;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.TimeSwitchUtils;

//动态消息提醒
public class RemarkAdapter extends BaseQuickAdapter<RemarkLikeBean, BaseViewHolder> {

    public RemarkAdapter(List<RemarkLikeBean> data) {
        super(R.layout.item_layout_remark_like, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RemarkLikeBean item) {
        RoundedImageView image = helper.getView(R.id.riv_header);
        // A local record looked up by the embedded user's id replaces the embedded user; without
        // an embedded user no lookup is made.
        MUserInfo mUserInfo = item.getUser();

        if (mUserInfo != null) {
            MUserInfoDB dbUserInfo = LocalRepository.getInstance().getMUserInfoDB(mUserInfo.getId());
            if (dbUserInfo != null) {
                mUserInfo = ObjUtil.convert(dbUserInfo);
            }
        }

        if (mUserInfo != null) {
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(mUserInfo.getPhotoFileId()), image, R.drawable.icon_default_avatar);
            helper.setText(R.id.tv_item_name, mUserInfo.getDisplayName(""));//显示名
            helper.setBackgroundRes(R.id.tv_item_name, R.color.white);
        } else {
            // With no user, an empty path is passed together with the placeholder drawable, and
            // the name slot becomes an empty placeholder box.
            GlideUtils.load(mContext, "", image, R.drawable.bg_2_circle_ebedf0);
            helper.setText(R.id.tv_item_name, "");
            helper.setBackgroundRes(R.id.tv_item_name, R.drawable.bg_2_circle_ebedf0);//用户名
        }

        if (StringUtils.isNotBlank(item.getContent())) {
            helper.setText(R.id.tv_item_contents, item.getContent());
            helper.setBackgroundRes(R.id.tv_item_contents, R.color.white);
        } else {
            helper.setText(R.id.tv_item_contents, "");
            helper.setBackgroundRes(R.id.tv_item_contents, R.drawable.bg_2_circle_ebedf0);
        }

        // A timestamp of zero counts as missing; any other value is formatted by TimeSwitchUtils.
        if (item.getCreatedAtLong() == 0) {
            helper.setText(R.id.tv_date, "");
            helper.setBackgroundRes(R.id.tv_date, R.drawable.bg_2_circle_ebedf0);
        } else {
            helper.setText(R.id.tv_date, TimeSwitchUtils.getListDisplayTime(item.getCreatedAtLong()));//显示时间
            helper.setBackgroundRes(R.id.tv_date, R.color.white);
        }

        //添加动态缩略图提
        if (item.getMomentSummaryVo() != null) {
            // Summary type 1 shows a text excerpt, 2 the first attachment as an image, 3 the first
            // attachment with a play icon, and 4 a fixed voice icon. For other values only the
            // background is set and visibility is left as it was.
            helper.setBackgroundRes(R.id.fl_item_image_container, R.color.white);
            switch (item.getMomentSummaryVo().getType()) {
                case 1:
                    // The boolean gives visibility, so false hides the image container and true
                    // shows the text excerpt.
                    helper.setGone(R.id.fl_item_image_container, false);
                    helper.setGone(R.id.tv_remark_text, true);

                    //显示动态文本
                    if (StringUtils.isNotBlank(item.getMomentSummaryVo().getContent())) {
                        helper.setText(R.id.tv_remark_text, item.getMomentSummaryVo().getContent());
                    } else {
                        helper.setText(R.id.tv_remark_text, "");
                    }

                    break;
                case 2:
                    helper.setGone(R.id.fl_item_image_container, true);
                    helper.setGone(R.id.tv_remark_text, false);
                    helper.setGone(R.id.iv_play_icon, false);
                    RoundedImageView imageView_image = helper.getView(R.id.iv_image_item);
                    //显示图片

                    if (item.getMomentSummaryVo().getMomentAttachmentVoList() != null && !item.getMomentSummaryVo().getMomentAttachmentVoList().isEmpty()) {
                        // Only the first attachment is used as the thumbnail; a null or empty list
                        // loads nothing.
                        GlideUtils.load(mContext, item.getMomentSummaryVo().getMomentAttachmentVoList().get(0).getPath(), imageView_image);
                    }

                    break;
                case 3:
                    helper.setGone(R.id.fl_item_image_container, true);
                    helper.setGone(R.id.tv_remark_text, false);
                    helper.setGone(R.id.iv_play_icon, true);

                    RoundedImageView imageView_video = helper.getView(R.id.iv_image_item);//显示视频
                    if (item.getMomentSummaryVo().getMomentAttachmentVoList() != null && !item.getMomentSummaryVo().getMomentAttachmentVoList().isEmpty()) {
                        GlideUtils.load(mContext, item.getMomentSummaryVo().getMomentAttachmentVoList().get(0).getPath(), imageView_video);
                    }
                    break;
                case 4:
                    helper.setGone(R.id.fl_item_image_container, true);
                    helper.setGone(R.id.tv_remark_text, false);
                    helper.setGone(R.id.iv_play_icon, false);
                    RoundedImageView imageView = helper.getView(R.id.iv_image_item);
                    // Voice moments get a bundled icon and no network load.
                    imageView.setImageResource(R.drawable.icon_moments_voice);
                    break;
            }
        } else {
            // Without a summary, the image slot shows as a placeholder box and the text excerpt is
            // hidden.
            helper.setGone(R.id.fl_item_image_container, true);
            helper.setGone(R.id.tv_remark_text, false);
            helper.setGone(R.id.iv_play_icon, false);
            helper.setImageResource(R.id.iv_image_item, R.drawable.bg_2_circle_ebedf0);
            helper.setBackgroundRes(R.id.fl_item_image_container, R.drawable.bg_2_circle_ebedf0);
        }

        // The header tag is shown only when it is non-blank; otherwise the view is hidden.
        if (StringUtils.isNotBlank(item.getHeaderTag())) {
            helper.setGone(R.id.tv_item_type, true);
            //标签

            helper.setText(R.id.tv_item_type, item.getHeaderTag());  //type
        } else {
            helper.setGone(R.id.tv_item_type, false);
        }
        // Taps on the whole row are reported as a child click on ll_item.
        helper.addOnClickListener(R.id.ll_item);

    }

}
