/*
 * Wraps one MomentDetailBean and turns its raw fields into the strings and flags a moment card
 * shows: author name and avatar, relative post time, trimmed text, which attachment kind to show,
 * location, distance, and like and comment counts. Most content getters read contentBean directly,
 * so it must be set and non-null before they are called. The two count methods and initTestData
 * are the exceptions: they handle a null bean. The expand and preloading flags and the video
 * callback are only stored and returned here. getName also consults the local user store, so its
 * result can differ from the user embedded in the moment.
 */
package rendatro.cn.model.bean.moment;

import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.TimeSwitchUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rendatro.cn.R;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.ResUtil;

/**
 * <p>
 * ## 仿朋友圈的卡片
 * --------------- 顶部 ---------------
 * 1.头像/昵称
 * --------------- 中间 ---------------
 * 2.文字
 * 3.图片
 * 4.视频
 * 5.位置
 * --------------- 底部 ---------------
 * 6.发布时间/点赞/评论
 * ###
 */
public class MomentCardViewBean {

    private boolean isExpand;//控制文字的展开全部
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean preLoading;
    /**
     * Start/stop listener attached to this card; only stored and returned here.
     */
    private OnMomentVideoCallBack callBack;
    private MomentDetailBean contentBean;

    public void setPreLoading(boolean preLoading) {
        this.preLoading = preLoading;
    }

    public boolean isPreLoading() {
        return preLoading;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public MomentCardViewBean(MomentDetailBean contentBean) {
        this.contentBean = contentBean;
    }

    public void setContentBean(MomentDetailBean contentBean) {
        this.contentBean = contentBean;
    }

    public MomentDetailBean getContentBean() {
        return contentBean;
    }

    public int getMomentId() {
        return contentBean.getId();
    }

    /**
     * Returns an empty string when the moment carries no user, otherwise the user's avatar path as
     * stored.
     */
    public String getAvatar() {
        MUserInfo userInfo = contentBean.getUser();
        if (userInfo == null) {
            return "";
        }
        return userInfo.getAvatarFilePath();
    }

    public String getName() {
        MUserInfo userInfo = contentBean.getUser();
        if (userInfo == null) {
            return "";
        }
        //重新读取 bean=>db
        MUserInfoDB userInfoDB = LocalRepository.getInstance().getMUserInfoDB(userInfo.getId());
        MUserInfo user = userInfoDB != null ? ObjUtil.convert(userInfoDB) : userInfo;
        return user.getMyDisplayName();
    }

    /**
     * Chooses a label by age relative to local midnight. Times from today give a relative count,
     * yesterday gives a fixed string, earlier dates this year give MM-dd, and other years give
     * yyyy-MM-dd. Calendar.getInstance uses the default time zone, so midnight is the device's.
     */
    public String getListDisplayTime() {
        Calendar createdTime = Calendar.getInstance(Locale.US);
        createdTime.setTimeInMillis(contentBean.getCreatedAtLong());

        Calendar currentTime = Calendar.getInstance(Locale.US);

        // Midnight today, built by copying now and zeroing every field below the day.
        Calendar todayBeginTime = Calendar.getInstance(Locale.US);
        todayBeginTime.setTimeInMillis(currentTime.getTimeInMillis());
        todayBeginTime.set(Calendar.HOUR_OF_DAY, 0);
        todayBeginTime.set(Calendar.MINUTE, 0);
        todayBeginTime.set(Calendar.SECOND, 0);
        todayBeginTime.set(Calendar.MILLISECOND, 0);

        // Same midnight moved back one day, so yesterday spans from yesterdayBegin up to but not
        // including todayBegin.
        Calendar yesterdayBeginTime = Calendar.getInstance(Locale.US);
        yesterdayBeginTime.setTimeInMillis(currentTime.getTimeInMillis());
        yesterdayBeginTime.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayBeginTime.set(Calendar.MINUTE, 0);
        yesterdayBeginTime.set(Calendar.SECOND, 0);
        yesterdayBeginTime.set(Calendar.MILLISECOND, 0);
        yesterdayBeginTime.add(Calendar.DATE, -1);

        if (createdTime.before(todayBeginTime)) {
            // The year test runs before the yesterday test, so on January 1st a post from December
            // 31st prints as a full yyyy-MM-dd date, not the yesterday label.
            if (createdTime.get(Calendar.YEAR) != currentTime.get(Calendar.YEAR)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                return sdf.format(createdTime.getTime());
            } else {
                long createdTimeMillis = createdTime.getTimeInMillis();
                long todayBeginTimeMillis = todayBeginTime.getTimeInMillis();
                long yesterdayBeginTimeMillis = yesterdayBeginTime.getTimeInMillis();
                if (createdTimeMillis < todayBeginTimeMillis && createdTimeMillis >= yesterdayBeginTimeMillis) {
                    return ResUtil.getString(R.string.moment_card_view_time4);
                }
                // Older dates in the current year, e.g. created on March 5 when today is June 10,
                // give "03-05".
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.US);
                return sdf.format(createdTime.getTime());
            }
        } else {
            long createdTimeMillis = createdTime.getTimeInMillis();
            long currentTimeMillis = currentTime.getTimeInMillis();

            // A created time later than now gives a negative gap and so also takes the first
            // branch below.
            long gapMillis = currentTimeMillis - createdTimeMillis;
            if (gapMillis < 60000) {
                return ResUtil.getString(R.string.moment_card_view_time1);
            }
            if (gapMillis < 3600000) {
                // Whole minutes, truncated: 150000 ms is 2.5 minutes, so unit is 2 and the plural
                // resource is appended; exactly 1 uses the singular one.
                int unit = (int) (gapMillis / 60000.0);
                if (unit == 1) {
                    return unit + ResUtil.getString(R.string.moment_card_view_time2);
                }
                return unit + ResUtil.getString(R.string.moment_card_view2_time2);
            }
            // Whole hours, truncated: 5400000 ms is 1.5, giving unit 1 and the singular string.
            // unit stays below 24 because anything before midnight took the other branch.
            int unit = (int) (gapMillis / 3600000.0);
            if (unit == 1) {
                return unit + ResUtil.getString(R.string.moment_card_view_time3);
            }
            return unit + ResUtil.getString(R.string.moment_card_view2_time3);
        }
    }

    public String getDetailDispalyTime() {
        return TimeSwitchUtils.momentDate(contentBean.getCreatedAtLong());
    }

    public String getText() {
        //去掉前后的无效空格
        return contentBean.getContent() != null ? contentBean.getContent().trim() : "";
    }

    /**
     * Needs type code 2 and a non-null, non-empty attachment list. showVideo and showVoice use the
     * same pattern with codes 3 and 4, so at most one of the three is true for a moment.
     */
    public boolean showImage() {
        if (contentBean.getType() != 2) {
            return false;
        }
        return contentBean.getMomentAttachmentVoList() != null && !contentBean.getMomentAttachmentVoList().isEmpty();
    }

    public boolean showVideo() {
        if (contentBean.getType() != 3) {
            return false;
        }
        return contentBean.getMomentAttachmentVoList() != null && !contentBean.getMomentAttachmentVoList().isEmpty();
    }

    public boolean showVoice() {
        if (contentBean.getType() != 4) {
            return false;
        }
        return contentBean.getMomentAttachmentVoList() != null && !contentBean.getMomentAttachmentVoList().isEmpty();
    }


    public List<MomentAttachmentVoListBean> getImageList() {
        return contentBean.getMomentAttachmentVoList();
    }

    /**
     * Takes the first attachment without checks, so it needs the non-empty list that showVideo
     * confirms; getVoice below relies on showVoice the same way.
     */
    public MomentAttachmentVoListBean getVideo() {
        return contentBean.getMomentAttachmentVoList().get(0);
    }

    public MomentAttachmentVoListBean getVoice() {
        return contentBean.getMomentAttachmentVoList().get(0);
    }

    public boolean isShowLocation() {
        return StringUtils.isNotBlank(contentBean.getLocation());
    }

    public String getLocation() {
        return contentBean.getLocation();
    }

    /**
     * Under 10000 metres the raw value is shown with "m". Otherwise it is divided by 1000 and
     * truncated, so 25891 becomes "25km".
     */
    public String getDisplayDistance() {
        if (contentBean.getDistance() < 10 * 1000.0) {
            return contentBean.getDistance() + "m";
        }
        return (int) (contentBean.getDistance() / 1000.0) + "km";
    }

    public boolean isCheckedLike() {
        return contentBean.isThumb();
    }

    //1000以内显示原始数字。
    //1000~9999显示千位分隔符。
    //10000以上显示K。
    public String getDisplayLikeCount() {
        // A null contentBean or a count of zero or less yields an empty string, so no number is
        // shown.
        int count = contentBean == null ? 0 : contentBean.getThumbs();
        if (count <= 0) {
            return "";
        }
        if (count <= 999) {
            return Integer.toString(count);
        }
        // Counts from 1000 to 9999 use a grouping pattern, e.g. 1500 becomes "1,500"; the
        // separator follows the default locale used by DecimalFormat.
        if (count <= 9999) {
            DecimalFormat df = new DecimalFormat(",###");
            return df.format(count);
        }
        // From 10000 up, divides by 1000 and cuts to one decimal without rounding: 12345 gives
        // "12.3K" and 10000 gives "10.0K".
        return BigDecimal.valueOf(count).divide(BigDecimal.valueOf(1000))
                .setScale(1, RoundingMode.DOWN)
                .toString() + "K";
    }

    //1000以内显示原始数字。
    //1000~9999显示千位分隔符。
    //10000以上显示K。
    public String getDisplayCommentCount() {
        // Same thresholds and empty-string rule as getDisplayLikeCount, applied to the comment
        // count.
        int count = contentBean == null ? 0 : contentBean.getCommentCount();
        if (count <= 0) {
            return "";
        }
        if (count <= 999) {
            return Integer.toString(count);
        }
        if (count <= 9999) {
            DecimalFormat df = new DecimalFormat(",###");
            return df.format(count);
        }
        return BigDecimal.valueOf(count).divide(BigDecimal.valueOf(1000))
                .setScale(1, RoundingMode.DOWN)
                .toString() + "K";
    }

    public OnMomentVideoCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(OnMomentVideoCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Overwrites distance and comment count with fixed values, 25891 and 10269, which
     * getDisplayDistance and getDisplayCommentCount then show as "25km" and "10.2K". Does nothing
     * when no bean is set.
     */
    public void initTestData() {
        if (contentBean == null) {
            return;
        }
        contentBean.setDistance(25891);
        contentBean.setCommentCount(10269);
    }
}
