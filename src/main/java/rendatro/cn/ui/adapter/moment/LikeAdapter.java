/*
 * Fills rows of item_layout_remark_like in a BaseQuickAdapter, one row per RemarkLikeBean. Each
 * part of the row shows its data when present and otherwise gets the bg_2_circle_ebedf0 background
 * instead: the user's avatar and name, the like text, the date and the moment preview. The preview
 * layout depends on the moment summary's type code. An optional header tag fills tv_item_type. Row
 * taps reach the adapter's child-click handling through ll_item.
 */
package rendatro.cn.ui.adapter.moment;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.moment.MomentAttachmentVoListBean;
import rendatro.cn.model.bean.moment.RemarkLikeBean;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.TimeSwitchUtils;

public class LikeAdapter extends BaseQuickAdapter<RemarkLikeBean, BaseViewHolder> {


    public LikeAdapter(List<RemarkLikeBean> data) {
        super(R.layout.item_layout_remark_like, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RemarkLikeBean item) {
        RoundedImageView riv = helper.getView(R.id.riv_header);
        // The embedded user's id is used for a local lookup, and a stored record replaces the
        // embedded user.
        MUserInfo patnerDB = item.getUser();
        if (patnerDB != null) {
            MUserInfoDB infoDB = LocalRepository.getInstance().getMUserInfoDB(patnerDB.getId());
            if (infoDB != null) {
                patnerDB = ObjUtil.convert(infoDB);
            }
        }

        if (null != patnerDB) {
            String photo = GetFileUrlUtil.getFileUrl(patnerDB.getPhotoFileId());
            GlideUtils.load(mContext, photo, riv, R.drawable.icon_default_avatar);
            // A white background replaces any placeholder background left on the name view by an
            // earlier bind.
            helper.setText(R.id.tv_item_name, patnerDB.getDisplayName(""));
            helper.setBackgroundRes(R.id.tv_item_name, R.color.white);
        } else {
            // With no user, the avatar gets the placeholder drawable and the name view gets only
            // the placeholder background; its text is not set here.
            GlideUtils.load(mContext, "", riv, R.drawable.bg_2_circle_ebedf0);
            helper.setBackgroundRes(R.id.tv_item_name, R.drawable.bg_2_circle_ebedf0);
        }

        // A nonzero moment id counts as data present. A nonzero comment id then selects
        // like_your_c, otherwise like_your_comments.
        if (item.getMomentId() != 0) {
            if (item.getCommentId() != 0) {
                helper.setText(R.id.tv_item_contents, mContext.getString(R.string.like_your_c));
            } else {
                helper.setText(R.id.tv_item_contents, mContext.getString(R.string.like_your_comments));
            }
            helper.setBackgroundRes(R.id.tv_item_contents, R.color.white);
        } else {
            helper.setBackgroundRes(R.id.tv_item_contents, R.drawable.bg_2_circle_ebedf0);
        }

        // A zero timestamp counts as absent and shows only the placeholder. Any other value is
        // formatted by TimeSwitchUtils.getListDisplayTime.
        if (item.getCreatedAtLong() == 0) {
            helper.setBackgroundRes(R.id.tv_date, R.drawable.bg_2_circle_ebedf0);
        } else {
            helper.setText(R.id.tv_date, TimeSwitchUtils.getListDisplayTime(item.getCreatedAtLong()));
            helper.setBackgroundRes(R.id.tv_date, R.color.white);
        }

        if (item.getMomentSummaryVo() != null) {

            helper.setBackgroundRes(R.id.fl_item_image_container, R.color.white);
            // Types 1 to 4 are handled. Type 1 sets the image container and remark text flags the
            // opposite way to types 2 to 4. Any other type changes no visibility, so the views
            // keep their state from the last bind.
            switch (item.getMomentSummaryVo().getType()) {
                case 1:
                    helper.setGone(R.id.fl_item_image_container, false);
                    helper.setGone(R.id.tv_remark_text, true);
                    // Blank content leaves tv_remark_text as it was.
                    if (StringUtils.isNotBlank(item.getMomentSummaryVo().getContent())) {
                        helper.setText(R.id.tv_remark_text, item.getMomentSummaryVo().getContent());
                    }
                    break;
                case 2:
                    helper.setGone(R.id.fl_item_image_container, true);
                    helper.setGone(R.id.tv_remark_text, false);
                    helper.setGone(R.id.iv_play_icon, false);
                    RoundedImageView imageView = helper.getView(R.id.iv_image_item);
                    // Only the first attachment's path is loaded, and only when the list is
                    // non-empty. Type 2 uses the rounded transform with argument 2.
                    if (item.getMomentSummaryVo().getMomentAttachmentVoList() != null && !item.getMomentSummaryVo().getMomentAttachmentVoList().isEmpty()) {
                        GlideUtils.loadRoundTransform(mContext, item.getMomentSummaryVo().getMomentAttachmentVoList().get(0).getPath(), imageView, 2);
                    }
                    break;
                case 3:
                    helper.setGone(R.id.fl_item_image_container, true);
                    helper.setGone(R.id.tv_remark_text, false);
                    helper.setGone(R.id.iv_play_icon, true);
                    // Type 3 differs from type 2 in the play icon flag and in using the plain load
                    // without the transform.
                    RoundedImageView videoIamgeview = helper.getView(R.id.iv_image_item);
                    if (item.getMomentSummaryVo().getMomentAttachmentVoList() != null && !item.getMomentSummaryVo().getMomentAttachmentVoList().isEmpty()) {
                        GlideUtils.load(mContext, item.getMomentSummaryVo().getMomentAttachmentVoList().get(0).getPath(), videoIamgeview);
                    }
                    break;
                case 4:
                    helper.setGone(R.id.fl_item_image_container, true);
                    helper.setGone(R.id.tv_remark_text, false);
                    helper.setGone(R.id.iv_play_icon, false);
                    RoundedImageView voiceImageView = helper.getView(R.id.iv_image_item);
                    // Type 4 shows a fixed drawable and reads no attachments.
                    voiceImageView.setImageResource(R.drawable.icon_moments_voice);
                    break;
            }
        } else {
            // With no summary, the preview becomes placeholders, using the same visibility flags
            // as types 2 to 4.
            helper.setGone(R.id.fl_item_image_container, true);
            helper.setGone(R.id.tv_remark_text, false);
            helper.setGone(R.id.iv_play_icon, false);
            helper.setImageResource(R.id.iv_image_item, R.drawable.bg_2_circle_ebedf0);
            helper.setBackgroundRes(R.id.fl_item_image_container, R.drawable.bg_2_circle_ebedf0);
        }
        // A non-blank header tag makes tv_item_type visible with that text; a blank one sets the
        // opposite flag.
        if (StringUtils.isNotBlank(item.getHeaderTag())) {
            helper.setGone(R.id.tv_item_type, true);
            helper.setText(R.id.tv_item_type, item.getHeaderTag());
        } else {
            helper.setGone(R.id.tv_item_type, false);
        }

        // Registers ll_item with the adapter's child-click handling, which runs again on every
        // bind.
        helper.addOnClickListener(R.id.ll_item);
    }

}
