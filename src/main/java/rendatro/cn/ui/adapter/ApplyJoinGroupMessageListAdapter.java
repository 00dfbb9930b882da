/*
 * Shows join-group requests as rows with an avatar, content and time, and supports a selection
 * mode that setChecked turns on and off. In that mode each row's checkbox appears and mirrors the
 * item's checked flag. Row taps are reported as child clicks on R.id.item.
 */
package rendatro.cn.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.ApplyJoinGroupMessage;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;

/**
 * 申请加群消息列表适配器
 */
public class ApplyJoinGroupMessageListAdapter extends BaseQuickAdapter<ApplyJoinGroupMessage, BaseViewHolder> {

    /**
     * Selection mode flag. While false, every row's checkbox is hidden.
     */
    private boolean mIsCheck = false;

    public ApplyJoinGroupMessageListAdapter(List dataList) {
        super(R.layout.item_apply_join_group_message, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyJoinGroupMessage item) {
        CheckBox addCheckBox = helper.getView(R.id.cb_add);
        addCheckBox.setChecked(item.isChecked());  //防止点击item导致选中变化
        addCheckBox.setVisibility(mIsCheck ? View.VISIBLE : View.GONE);
        addCheckBox.setClickable(false);  //设置false，使外部点击事件生效
        RoundedImageView avatarIv = helper.getView(R.id.riv_avatar);
        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(item.getAvatar()), avatarIv, R.drawable.icon_default_avatar);
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time, item.getTime());
        helper.addOnClickListener(R.id.item);
    }

    /**
     * 设置列表是否可选择
     */
    public void setChecked(boolean isCheck) {
        // Asking for the current mode returns early and keeps the existing selections. Any real
        // switch clears every item's checked flag and redraws the whole list.
        if (mIsCheck == isCheck) {
            return;
        }
        mIsCheck = isCheck;
        for (ApplyJoinGroupMessage item: mData) {
            item.setChecked(false);
        }
        notifyDataSetChanged();
    }


    /**
     * 列表是否可选择
     */
    public boolean isCheckable() {
        return mIsCheck;
    }
}
