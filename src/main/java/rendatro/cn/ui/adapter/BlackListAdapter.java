/*
 * Renders blocked users with an avatar, a resolved name and a swipe menu. The menu's remove action
 * is reported as a child click only after the menu finishes closing. Names come from the local
 * user database record when one exists, and otherwise fall back through the fields of the server
 * bean.
 */
package rendatro.cn.ui.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;
import com.belvelor.framework.view.swipeMenu.SwipeMenuLayout;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.model.bean.BlackListUserBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.ObjUtil;

/**
 * 黑名单列表适配器
 */

public class BlackListAdapter extends BaseQuickAdapter<BlackListUserBean, BaseViewHolder> {
    public BlackListAdapter(@Nullable List<BlackListUserBean> data) {
        super(R.layout.item_black_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackListUserBean item) {
        RoundedImageView avatar = helper.getView(R.id.riv_avatar);
        SwipeMenuLayout sml = helper.getView(R.id.sml_item);
        // Taps on the add-friend area go straight to the shared child-click listener.
        helper.addOnClickListener(R.id.ll_add_friend);
        // 关闭侧滑菜单后再分发子控件点击事件
        helper.getView(R.id.tv_remove_black_list).setOnClickListener(v -> {
            sml.smoothClose();
            // Position is read when the button is tapped. A row that is no longer bound reports
            // NO_POSITION and is ignored.
            int position = helper.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Header rows are subtracted so the index points into the data list. For example,
            // adapter position 3 with one header gives index 2.
            int tempPosition = position - getHeaderLayoutCount();
            // Dispatch waits for the close callback so the listener sees a closed row. Each tap
            // sets this callback anew.
            sml.setOnCloseListener(() -> getOnItemChildClickListener().onItemChildClick(BlackListAdapter.this, v, tempPosition));
        });
        String photoFileId = item.getUser().getPhotoFileId();
        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(photoFileId), avatar, R.drawable.icon_default_avatar);

        MUserInfoDB mUserInfoDB = LocalRepository.getInstance().getMUserInfoDB(item.getUser().getId());
        if(mUserInfoDB!=null){   //本地数据库是否有
            MUserInfo mUserInfo = ObjUtil.convert(mUserInfoDB);
            // Friends with a blank local alias show their nickname, and otherwise getDisplayName
            // supplies the alias. Non-friends show their nickname.
            if(UserHelper.isMyFriend(mUserInfo.getId())){   //是否是好友
                if (StringUtils.isBlank(mUserInfo.getChatContactDto().getTargetUserName())){
                    helper.setText(R.id.tv_name, mUserInfo.getNickname());   //NickName
                }else{
                    helper.setText(R.id.tv_name, mUserInfo.getDisplayName(""));   //本地改名
                }
            }else{
                helper.setText(R.id.tv_name, mUserInfo.getNickname());   //NickName
            }
        }else{
            if (StringUtils.isNotBlank(item.getUser().getTargetUserName())) {
                helper.setText(R.id.tv_name, item.getUser().getTargetUserName());
            } else {
                if (StringUtils.isNotBlank(item.getUser().getNickname())) {
                    helper.setText(R.id.tv_name, item.getUser().getNickname());
                } else {
                    // The last fallback joins the names with no separator, so first "Ana" and last
                    // "Lee" gives "AnaLee".
                    helper.setText(R.id.tv_name, item.getUser().getFirstName() + item.getUser().getLastName());
                }
            }
        }
    }
}
