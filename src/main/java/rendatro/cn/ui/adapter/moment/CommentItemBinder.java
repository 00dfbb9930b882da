/*
 * Shows one comment of a moment in item_moment_comment and reports taps to an EventListener. For
 * both the author and any replied-to user, convert prefers a locally stored user record over the
 * user carried in the comment. It then fills the avatar, name, content, a relative time from
 * getDisplayTime, and the like count and state. Three click listeners, on the avatar, the like
 * area and the content, are set again on every bind and pass the bound item or its user id. None
 * of them do anything while no listener is set.
 */
package rendatro.cn.ui.adapter.moment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.utils.AppUtils;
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

public class CommentItemBinder extends BaseItemBinder<MomentCommentVoListBean, BaseViewHolder> {


    private EventListener eventListener;

    @Override
    public void convert(BaseViewHolder holder, final MomentCommentVoListBean item) {

        // Glide is given the application context instead of the binder's own context.
        Context mContext = getContext().getApplicationContext();
        RoundedImageView avatar = holder.getView(R.id.item_comment_avatar);

        MUserInfo muser = item.getUser();
        // The lookup runs only for a non-blank user id. A stored record then replaces getUser();
        // otherwise the user carried in the comment is used.
        if (StringUtils.isNotBlank(item.getUserId())) {
            MUserInfoDB infoDB = LocalRepository.getInstance().getMUserInfoDB(item.getUserId());
            if (infoDB != null) {
                muser = ObjUtil.convert(infoDB);
            }
        }

        if (muser != null) {
            String photo = GetFileUrlUtil.getFileUrl(muser.getPhotoFileId());
            GlideUtils.load(mContext, photo, avatar, R.drawable.icon_default_avatar);
            holder.setText(R.id.comment_username, muser.getMyDisplayName());
        }

        String display = item.getContent();
        EmojiTextView tv = holder.getView(R.id.comment_content);
        // Caps the text width at the screen width minus the pixel value that AppUtils.dip2px
        // returns for 86.
        tv.setMaxWidth(AppUtils.getScreenWidth() - AppUtils.dip2px(86));

        // For a reply, the target user id is put in front of the text as [@id]. A one-entry
        // AitGroupUser list with the same id is handed to the view through setAltUses.
        if (StringUtils.isNotBlank(item.getTargetUserId())) {
            String mTargetUserId = item.getTargetUserId();


            display = "[@" + mTargetUserId + "]" + display;


            AitGroupUser user = new AitGroupUser();
            user.setUserId(mTargetUserId);


            List<AitGroupUser> atUsers = new ArrayList<>();
            MUserInfo targetUser = item.getTargetUser();
            // Same precedence as for the author: a local record for the target overrides
            // getTargetUser(). If neither exists, the entry carries only the id and no name.
            MUserInfoDB infoDB = LocalRepository.getInstance().getMUserInfoDB(mTargetUserId);
            if (infoDB != null) {
                targetUser = ObjUtil.convert(infoDB);
            }
            if (targetUser != null) {
                user.setUserName(targetUser.getMyDisplayName());
            }

            atUsers.add(user);

            tv.setAltUses(atUsers);

        }


        tv.setMovementMethod(CustomLinkMovementMethod.getInstance());
        tv.setText(display);

        holder.setText(R.id.comment_time, getDisplayTime(Long.valueOf(item.getCreatedAtLong())));

        // A count of zero or less clears the text, so a reused row does not keep another comment's
        // count.
        if (item.getThumbs() > 0) {
            holder.setText(R.id.tv_praise_num, item.getThumbs() + "");
        } else {
            holder.setText(R.id.tv_praise_num, "");
        }
        // The like icon's selected state follows isCommented().
        holder.getView(R.id.iv_praise).setSelected(item.isCommented());
        // Each listener captures the final item and is set on every bind, so a recycled view
        // reports the comment it shows now.
        holder.getView(R.id.item_comment_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventListener != null) {
                    eventListener.onClickAvatar(item.getUserId());
                }
            }
        });
        holder.getView(R.id.ll_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventListener != null) {
                    eventListener.onClickPraise(item);
                }
            }
        });
        holder.getView(R.id.comment_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventListener != null) {
                    eventListener.onClickCommentContent(item);
                }
            }
        });

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment_comment, parent, false));
    }


    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }


    public interface EventListener {

        void onClickAvatar(String userId);


        void onClickPraise(MomentCommentVoListBean itemData);


        void onClickCommentContent(MomentCommentVoListBean itemData);
    }


    /**
     * Formats a millisecond timestamp relative to now, in the default time zone. Times before
     * today's midnight give yyyy-MM-dd for another year, the moment_card_view_time4 string for
     * yesterday, or MM-dd for other days. Times from today on give moment_card_view_time1 under a
     * minute, otherwise whole minutes or hours with a singular or plural suffix string. Example:
     * 150000 ms ago gives 150000 / 60000 = 2.5, cast to 2, plus the plural minute suffix.
     */
    public String getDisplayTime(long timeLong) {

        Calendar mCalendar = Calendar.getInstance(Locale.US);
        mCalendar.setTimeInMillis(timeLong);

        Calendar now = Calendar.getInstance(Locale.US);


        // calendar is set to midnight at the start of today. yesterday, below, is set to midnight
        // one day earlier.
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTimeInMillis(now.getTimeInMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Calendar yesterday = Calendar.getInstance(Locale.US);
        yesterday.setTimeInMillis(now.getTimeInMillis());
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        // Comparing against today's midnight splits past days from today.
        if (mCalendar.before(calendar)) {

            // Days of another year show the full date, except yesterday, which on the first day
            // of a year still shows the yesterday string.
            if (mCalendar.get(Calendar.YEAR) != now.get(Calendar.YEAR) && mCalendar.before(yesterday)) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                return simpleDateFormat.format(mCalendar.getTime());
            } else {
                // Only yesterday, or an earlier day of the current year, gets here. The range
                // check picks out yesterday, and the rest fall through to MM-dd.
                long mc = mCalendar.getTimeInMillis();
                if (mc < calendar.getTimeInMillis() && mc >= yesterday.getTimeInMillis()) {
                    return ResUtil.getString(R.string.moment_card_view_time4);
                } else {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd", Locale.US);
                    return simpleDateFormat.format(mCalendar.getTime());
                }
            }
        } else {
            long dt = mCalendar.getTimeInMillis();
            long diff = now.getTimeInMillis() - dt;
            // A timestamp in the future gives a negative diff and also takes this branch.
            if (diff < 60 * 1000) {
                return ResUtil.getString(R.string.moment_card_view_time1);
            } else if (diff < 60 * 60 * 1000) {
                // Whole minutes, rounded down. For example, 119999 ms gives 1 and 3599999 ms gives
                // 59.
                int minutes = (int) ((diff / (60.0 * 1000)));
                // Exactly 1 takes the singular suffix; 2 to 59 take the plural one.
                if (minutes == 1) {
                    return minutes + ResUtil.getString(R.string.moment_card_view_time2);
                } else {
                    return minutes + ResUtil.getString(R.string.moment_card_view2_time2);
                }
            } else {
                // Whole hours, rounded down. For example, 5400000 ms gives 1 and 7200000 ms gives
                // 2. Only times from today reach here, so hours stays below 24.
                int hours = (int) ((diff / (60 * 60.0 * 1000)));
                if (hours == 1) {
                    return hours + ResUtil.getString(R.string.moment_card_view_time3);
                } else {
                    return hours + ResUtil.getString(R.string.moment_card_view2_time3);
                }
            }
        }
    }
}
