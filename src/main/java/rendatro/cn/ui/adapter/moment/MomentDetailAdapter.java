/*
 * Binds each comment on a moment into an item_moment_comment row. It resolves the author's profile
 * and prefers the locally stored user record over the one carried by the comment. It shows the
 * avatar and display name, and prefixes an @-mention when the comment replies to another user. The
 * creation timestamp becomes a relative label through getDisplayTime, and the like count and liked
 * state are shown. Taps on the avatar, the like area and the content are registered as child
 * clicks on the holder.
 */
package rendatro.cn.ui.adapter.moment;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.emoji.EmojiTextView;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;
import com.belvelor.framework.view.selectedview.CustomLinkMovementMethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rendatro.cn.R;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.moment.MomentCommentVoListBean;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.ResUtil;

/**
 * Description :动态详情评论列表
 */

public class MomentDetailAdapter extends BaseQuickAdapter<MomentCommentVoListBean, BaseViewHolder> {

    public MomentDetailAdapter(List<MomentCommentVoListBean> data) {
        super(R.layout.item_moment_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MomentCommentVoListBean item) {

        //用户头像
        RoundedImageView image_comment_avatar = holder.getView(R.id.item_comment_avatar);
        holder.addOnClickListener(R.id.item_comment_avatar);
        holder.addOnClickListener(R.id.ll_praise);


        // The user embedded in the comment is the default; a local database record for the same
        // userId replaces it, so cached names and avatars take priority.
        MUserInfo mUserInfo = item.getUser();

        if (StringUtils.isNotBlank(item.getUserId())) {
            MUserInfoDB dbUserInfo = LocalRepository.getInstance().getMUserInfoDB(item.getUserId());
            if (dbUserInfo != null) {
                mUserInfo = ObjUtil.convert(dbUserInfo);
            }
        }

        // If neither the comment nor the local store supplies a user, no avatar or name is set for
        // this row.
        if (mUserInfo != null) {
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(mUserInfo.getPhotoFileId()),
                    image_comment_avatar, R.drawable.icon_default_avatar);

            //显示名
            holder.setText(R.id.comment_username, mUserInfo.getMyDisplayName());
        }

        String content = item.getContent();

        //内容窗口
        EmojiTextView tv_comment_content = holder.getView(R.id.comment_content);

        if (StringUtils.isNotBlank(item.getTargetUserId())) {
            String targetUserId = item.getTargetUserId();
            // The raw text gets a mention prefix, e.g. target "u42" and content "hi" give
            // "[@u42]hi". The AitGroupUser list handed to setAltUses pairs that id with a display
            // name.
            content = "[@" + targetUserId + "]" + content;
            List<AitGroupUser> aitGroupUsers = new ArrayList<>();
            AitGroupUser aitGroupUser = new AitGroupUser();
            aitGroupUser.setUserId(targetUserId);

            MUserInfo targetUser = item.getTargetUser();
            MUserInfoDB dbUserInfo = LocalRepository.getInstance().getMUserInfoDB(targetUserId);
            if (dbUserInfo != null) {
                targetUser = ObjUtil.convert(dbUserInfo);
            }

            if (targetUser != null) {
                // With no embedded or local target user, the mention entry carries only the id and
                // no name.
                aitGroupUser.setUserName(targetUser.getMyDisplayName());
            }
            aitGroupUsers.add(aitGroupUser);
            tv_comment_content.setAltUses(aitGroupUsers);
        }

        // The custom link movement method is installed on the content view before the text is set.
        tv_comment_content.setMovementMethod(CustomLinkMovementMethod.getInstance());
        tv_comment_content.setText(content);
        holder.addOnClickListener(R.id.comment_content);

        //时间
        //time 时间戳(毫秒)
        holder.setText(R.id.comment_time, getDisplayTime(Long.valueOf(item.getCreatedAtLong())));

        //点赞数
        if (item.getThumbs() > 0) {
            // A count of zero or less shows an empty label rather than "0".
            holder.setText(R.id.tv_praise_num, "" + item.getThumbs());
        } else {
            holder.setText(R.id.tv_praise_num, "");
        }
        // The praise icon's selected state follows isCommented().
        holder.getView(R.id.iv_praise).setSelected(item.isCommented());
    }
    /**
     * Computes today's midnight (zore) and yesterday's midnight in the calendar's default time
     * zone; Locale.US only fixes calendar and format conventions. Times from today's midnight
     * onward get a relative label: under a minute, whole minutes under an hour, otherwise whole
     * hours. Earlier times get the yesterday string, "MM-dd" or "yyyy-MM-dd".
     */
    public String getDisplayTime(long timeMillis){
        Calendar time = Calendar.getInstance(Locale.US);
        time.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance(Locale.US); //当前时间
        Calendar zore = Calendar.getInstance(Locale.US);
        zore.setTimeInMillis(now.getTimeInMillis());
        zore.set(Calendar.HOUR_OF_DAY, 0);
        zore.set(Calendar.MINUTE,0);
        zore.set(Calendar.SECOND,0);
        zore.set(Calendar.MILLISECOND, 0);

        Calendar zoreYesterday = Calendar.getInstance(Locale.US);
        zoreYesterday.setTimeInMillis(now.getTimeInMillis());
        zoreYesterday.set(Calendar.HOUR_OF_DAY, 0);
        zoreYesterday.set(Calendar.MINUTE,0);
        zoreYesterday.set(Calendar.SECOND,0);
        zoreYesterday.set(Calendar.MILLISECOND, 0);

        // Stepping back one day from today's 00:00 gives yesterday's 00:00, the lower bound of the
        // "yesterday" window.
        zoreYesterday.add(Calendar.DAY_OF_MONTH, -1);

        if (time.before(zore)){
            //今天以前
            if (time.get(Calendar.YEAR) != now.get(Calendar.YEAR) && time.before(zoreYesterday)){
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                return  sdf.format(time.getTime());
            }else {
                //相同年

                //发布动态时间
                long time_day = time.getTimeInMillis(), zore_day = zore.getTimeInMillis(),zoreYesterday_day = zoreYesterday.getTimeInMillis();
                // The window [yesterday 00:00, today 00:00) gives the yesterday string; any other
                // earlier time in this branch falls through to "MM-dd".
                if (time_day < zore_day && time_day >= zoreYesterday_day){
                    //昨天
                    return ResUtil.getString(R.string.moment_card_view_time4);
                }
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.US);
                return  sdf.format(time.getTime());
            }
        }else {
            // A timestamp later than now gives a negative diff and so takes the under-a-minute
            // label.
            long time1_day = time.getTimeInMillis(), now_day = now.getTimeInMillis();
            long  diff = now_day - time1_day;
            if (diff< 60*1000){
                //1分钟内
                return ResUtil.getString(R.string.moment_card_view_time1);
            }else if (diff < 60*60*1000){
                // Division truncates, e.g. 150000 ms gives 2 minutes; exactly 1 uses the singular
                // resource and any other count uses the plural one.
                int minutes = (int)(diff / (60d * 1000d));
                if (minutes==1){
                    return minutes + ResUtil.getString(R.string.moment_card_view_time2);
                }else {
                    return minutes + ResUtil.getString(R.string.moment_card_view2_time2);
                }
            }else {
                // Truncated hours, e.g. 5400000 ms (90 minutes) gives 1 and so the singular
                // string; diff here is below one day because time is not before today's midnight.
                int hours = (int)(diff / (60d * 60d * 1000d));
                if (hours==1){
                    return hours + ResUtil.getString(R.string.moment_card_view_time3);
                }else {
                    return hours + ResUtil.getString(R.string.moment_card_view2_time3);
                }
            }

        }
    }

}
