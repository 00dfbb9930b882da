/*
 * Shows one user who liked a moment in item_moment_like. A locally stored user record is preferred
 * over the one in the item, and the user's profiles text, or a hint string, appears under the
 * name. A tap on the whole row, through onClick, and a tap on the avatar's parent view both report
 * the item's user id to the same listener method.
 */
package rendatro.cn.ui.adapter.moment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import rendatro.cn.R;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.moment.MomentThumbVoListBean;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.ObjUtil;

public class LikeItemBinder extends BaseItemBinder<MomentThumbVoListBean, BaseViewHolder> {


    private EventListener eventListener;

    @Override
    public void convert(BaseViewHolder holder, final MomentThumbVoListBean item) {

        // Glide is given the application context, as in the comment rows.
        Context mContext = getContext().getApplicationContext();

        MUserInfo muser = item.getUser();
        // The local lookup runs only for a non-blank user id, and a found record replaces
        // getUser().
        if (StringUtils.isNotBlank(item.getUserId())) {
            MUserInfoDB infoDB = LocalRepository.getInstance().getMUserInfoDB(item.getUserId());
            if (infoDB != null) {
                muser = ObjUtil.convert(infoDB);
            }
        }

        // With no user found, the avatar and name are not set by this bind.
        if (muser != null) {
            RoundedImageView riv = holder.getView(R.id.avatar);
            String photo = GetFileUrlUtil.getFileUrl(muser.getPhotoFileId());
            GlideUtils.load(mContext, photo, riv, R.drawable.icon_default_avatar);
            holder.setText(R.id.user_name, muser.getMyDisplayName());
        }

        // The click listener goes on the avatar's parent view. It is set on every bind, so a
        // recycled row always reports its own item's user id.
        View rl_avatar = (View) holder.getView(R.id.avatar).getParent();
        rl_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventListener != null) {
                    eventListener.onClickItem(item.getUserId());
                }
            }
        });

        String profiles = item.getProfiles();
        // Null or empty profiles show the robot_remark_hint1 string instead.
        holder.setText(R.id.user_extra, TextUtils.isEmpty(profiles) ? mContext.getString(R.string.robot_remark_hint1) : profiles);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment_like, parent, false));
    }


    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }


    @Override
    public void onClick(BaseViewHolder holder, View view, MomentThumbVoListBean data, int position) {
        // After the library's default handling, the row tap sends the same user id as the avatar
        // tap.
        super.onClick(holder, view, data, position);

        if (eventListener != null) {
            eventListener.onClickItem(data.getUserId());
        }
    }


    /**
     * One callback serves both the row tap and the avatar tap, so the receiver cannot tell the two
     * apart.
     */
    public interface EventListener {
        void onClickItem(String userId);
    }
}
