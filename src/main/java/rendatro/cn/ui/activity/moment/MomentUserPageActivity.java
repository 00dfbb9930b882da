/*
 * Shows one user's moment feed: a header with avatar, name, profile text and moment count above a
 * paged, pull-to-refresh list of moment cards. The presenter loads pages of 20 and reports back
 * through onLoad or onLoadFail, and these merge the returned user and profile into the header and
 * replace or append the list depending on isLoadMore. The list held in momentCardViewBeanList is
 * shared with the adapter, so every change to it is followed by notifyDataSetChanged. RxBus
 * events, scrolling, resume and each load call updateVideo, which starts one fully visible video
 * card and stops the rest.
 */
package rendatro.cn.ui.activity.moment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.DialogUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;
import com.belvelor.imui.commons.models.MLocation;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.MomentChangeEvent;
import rendatro.cn.event.model.MomentTaskEvent;
import rendatro.cn.manager.VideoController;
import rendatro.cn.model.bean.ComplaintTypeBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.moment.MomentAttachmentVoListBean;
import rendatro.cn.model.bean.moment.MomentCardViewBean;
import rendatro.cn.model.bean.moment.MomentDetailBean;
import rendatro.cn.model.bean.moment.MomentHomepageBean;
import rendatro.cn.model.bean.moment.MomentListBean;
import rendatro.cn.model.bean.moment.OnMomentVideoCallBack;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.presenter.MomentUserPagePresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.MapDetailActivity;
import rendatro.cn.ui.activity.NewFriendInfoActivity;
import rendatro.cn.ui.activity.forward.SelectRecentChatForwardActivity;
import rendatro.cn.ui.adapter.moment.MomentListAdapter;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.RecycleViewDivider;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

public class MomentUserPageActivity extends BaseMvpActivity<MomentUserPagePresenter> implements LoadCallBack<MomentHomepageBean> {

    /**
     * Holds the same key that initData reads with a literal string.
     */
    public static final String USER_ID = "userId";
    @BindView(R.id.ivListPostMoment)
    ImageView ivListPostMoment;
    /**
     * Built in initData and handed to the adapter in initView, so the adapter renders this very
     * list; it must exist before initView runs or the adapter is built around null.
     */
    private List<MomentCardViewBean> momentCardViewBeanList;
    @BindView(R.id.rvComment)
    RecyclerView mRvComment;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    private View emptyView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private RoundedImageView mIvAvatar;
    private TextView tvName;
    private TextView mTvProfiles;
    private ImageView ivEdit;
    /**
     * For the signed-in user this is read from cache in initData; for anyone else it stays null
     * until onLoad gets a user from the server, and header avatar clicks do nothing while it is
     * null.
     */
    @Nullable
    private MUserInfo mUserInfo;//接口返回的用户信息
    @Nullable
    private String userId;
    private boolean isSelf;
    private LinearLayout mHeaderView;
    private LinearLayout llMomentCount;
    /**
     * Keeps the last loaded page; its totalElements drives the moment count and is decremented
     * locally after an ignore or delete.
     */
    private MomentListBean mMomentListBean;
    private TextView momentNum;
    /**
     * Profile text from the server or from the edit screen; updateHeader falls back to a prompt
     * string for the user's own page when it is blank.
     */
    String mProfiles;
    private MomentListAdapter mAdapter;
    /**
     * Set only when a load-more request is sent, so onLoad appends instead of replacing; onLoad
     * and a skipped load-more both clear it again.
     */
    private boolean isLoadMore = false;

    @Override
    public MomentUserPagePresenter setPresenter() {
        return new MomentUserPagePresenter(this);
    }

    @Override
    public void initData() {
        // A missing extra leaves userId null, and then the equals check below is false, so the
        // page is treated as someone else's.
        userId = getIntent().getStringExtra("userId");
        String uid = WeTalkCacheUtil.readPersonID();//自己的id
        isSelf = uid.equals(userId);
        if(isSelf){
            mUserInfo = WeTalkCacheUtil.readUserInfo();
        }
        momentCardViewBeanList = new ArrayList<>();
    }

    @Override
    public void initView() {
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, R.drawable.moment_list_divider);
        divider.setShowBeginningDivider(false);
        divider.setShowMiddleDivider(true);
        divider.setShowEndingDivider(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRvComment.setLayoutManager(linearLayoutManager);
        mRvComment.setHasFixedSize(true);
        mAdapter = new MomentListAdapter(momentCardViewBeanList);
        mRvComment.setAdapter(mAdapter);
        mRvComment.addItemDecoration(divider);
        // Inflated once and reused: onLoad and the removal callbacks add it as a footer when the
        // list is empty and onLoad removes it again when data arrives.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_my_moment, null);
        TextView tvNoMoment = emptyView.findViewById(R.id.tv_moment_empty);

        // initHeader must run after the adapter exists, since it adds the header to it, and before
        // updateHeader and the visibility switches below, which use the header's views.
        initHeader();
        updateHeader();
        // Edit controls, title and post button are shown only on the user's own page, and the
        // empty text differs between the two cases.
        if (isSelf) {
            mTvProfiles.setVisibility(View.VISIBLE);
            ivEdit.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
            ivListPostMoment.setVisibility(View.VISIBLE);
            tvNoMoment.setText(mActivity.getString(R.string.no_moment_tips));
        }else{
            mTvProfiles.setVisibility(View.GONE);
            ivEdit.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.GONE);
            ivListPostMoment.setVisibility(View.GONE);
            tvNoMoment.setText(mActivity.getString(R.string.no_moment_other));
        }

    }

    /**
     * Builds the header once and wires its two click handlers; the adapter then holds one header
     * row, which is why updateVideo adds 1 to data indexes when asking the layout manager for a
     * card's view.
     */
    public void initHeader() {
        mHeaderView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.moment_user_page_header, null);
        mAdapter.addHeaderView(mHeaderView);
        mIvAvatar = mHeaderView.findViewById(R.id.iv_avatar);
        tvName = mHeaderView.findViewById(R.id.tv_name);
        mTvProfiles = mHeaderView.findViewById(R.id.tv_profiles);
        ivEdit = mHeaderView.findViewById(R.id.iv_edit);
        momentNum = mHeaderView.findViewById(R.id.moment_num);
        llMomentCount = mHeaderView.findViewById(R.id.ll_moment_count);
        mTvProfiles.setOnClickListener(view -> {
            Intent intent = new Intent();
            // The current profile text is passed in so the edit screen starts from it; on a
            // returned Profile extra the header is redrawn with the new value.
            intent.putExtra("Profile", mProfiles);
            intent.setClass(mContext, MomentEditProfileActivity.class);
            OnActivityForResultUtils.startActivityForResult(mActivity, 111, intent, new SimpleOnActivityForResultCallback() {
                @Override
                public void success(@Nullable Integer requestCode, @Nullable Intent data) {
                    if (requestCode == Activity.RESULT_OK && data != null) {
                        mProfiles = data.getStringExtra("Profile");
                        updateHeader();
                    }
                }
            });
            // Runs right after the launch so the slide animation applies to the new screen.
            mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });
        mIvAvatar.setOnClickListener(v -> {
            if (mUserInfo == null) {
                return;
            }
            Intent intent2 = new Intent();
            intent2.setClass(mActivity, NewFriendInfoActivity.class);
            intent2.putExtra("intentFrom", "moment");
            // The server copy is the default, but when the user has an id and a local record
            // exists, the record from the local repository is sent instead.
            MUserInfo curUserInfo = mUserInfo;
            // Nothing opens unless the user's find-by-moment flag is set.
            if (curUserInfo.isFindByMoment()) {
                if (StringUtils.isNotBlank(mUserInfo.getId())) {
                    MUserInfoDB infoDB = LocalRepository.getInstance().getMUserInfoDB(mUserInfo.getId());
                    if (infoDB != null) {
                        curUserInfo = ObjUtil.convert(infoDB);
                    }
                }
                intent2.putExtra("UserInfo", curUserInfo);
                startActivityWithAnim(intent2);
            }
        });
    }

    /**
     * Redraws name, avatar and profile text from mUserInfo and mProfiles; it is called on first
     * layout, after each load and after a profile edit.
     */
    final void updateHeader() {
        if (mUserInfo != null) {
            // When the user is also stored locally, the local record replaces mUserInfo, but the
            // find-by-moment flag is first copied onto it from the current object so that value is
            // not lost in the swap.
            MUserInfoDB db = LocalRepository.getInstance().getMUserInfoDB(mUserInfo.getId());
            if (db != null) {
                db.setFindByMoment(mUserInfo.isFindByMoment() ? 1 : 0);
                mUserInfo = ObjUtil.convert(db);
            }
            tvName.setText(mUserInfo.getDisplayName(""));
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(mUserInfo.getPhotoFileId()), mIvAvatar, R.drawable.icon_default_avatar);
        }
        if (isSelf) {
            // On the own page a blank profile shows the edit prompt instead of empty text.
            String profiles = StringUtils.isNotBlank(mProfiles) ? mProfiles : mContext.getResources().getString(R.string.edit_profile);
            ivEdit.setVisibility(View.VISIBLE);
            mTvProfiles.setText(profiles);
        }else{
            mTvProfiles.setText(mProfiles);
            mTvProfiles.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isLoadMore = false;
                // Pull-to-refresh always asks for page 0 with 20 items and clears isLoadMore so
                // the result replaces the list.
                presenter.getData(userId, 0, 20);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (momentCardViewBeanList == null) {
                    return;
                }
                // Pages are 20 items, so a size that is not a multiple of 20 means the last page
                // came back short and there is nothing more. Example: 47 items gives 47 % 20 = 7,
                // so loading just stops; 40 items gives 0, so page 40 / 20 = 2 is requested. The
                // five preload placeholders give 5 % 20 = 5, so load-more is refused until real
                // data arrives.
                int size = momentCardViewBeanList.size();
                int totalPage = size % 20;
                if (totalPage > 0) {
                    isLoadMore = false;
                    mSmartRefreshLayout.finishLoadMore();
                } else {
                    isLoadMore = true;
                    int page = size / 20;
                    presenter.getData(userId, page, 20);
                }
            }
        });
        //Adapter item点击事件
        mAdapter.setEventListener(new MomentListAdapter.EventListener() {
            @Override
            public void onClickCard(MomentCardViewBean info) {
                Intent intent = new Intent();
                intent.setClass(mContext, MomentDetailActivity.class);
                intent.putExtra("MomentDetailBean", info.getContentBean());
                startActivityWithAnim(intent);
            }

            @Override
            public void onClickAvatar(MomentCardViewBean info) {
                Intent intent2 = new Intent();
                intent2.setClass(mActivity, NewFriendInfoActivity.class);
                intent2.putExtra("intentFrom", "moment");
                // Same rule as the header avatar: only users with the find-by-moment flag open a
                // profile, preferring the local record when one is found for the moment's user id.
                MUserInfo usrInfo = info.getContentBean().getUser();
                if (usrInfo.isFindByMoment()) {
                    if (StringUtils.isNotBlank(info.getContentBean().getUserId())) {
                        MUserInfoDB infoDB = LocalRepository.getInstance().getMUserInfoDB(info.getContentBean().getUserId());
                        if (infoDB != null) {
                            usrInfo = ObjUtil.convert(infoDB);
                        }
                    }
                    intent2.putExtra("UserInfo", usrInfo);
                    startActivityWithAnim(intent2);
                }
            }

            @Override
            public void onClickMore(MomentCardViewBean info) {
                // The first argument of each item is the value the switch below matches; own
                // moments offer share and delete, other users' moments offer share and complaint.
                List<DialogUtil.ListItem> listItems = new ArrayList<>();
                if (WeTalkCacheUtil.readPersonID().equals(info.getContentBean().getUserId())) {
                    listItems.add(new DialogUtil.ListItem(0, getString(R.string.shared_moment), R.drawable.icon_resport_moment));
                    // The delete label is wrapped in font markup to show it in red, sized 10.
                    listItems.add(new DialogUtil.ListItem(3, "<font size=\"10\" color=\"red\">" + getString(R.string.delete_moment) + "</font>", R.drawable.icon_resport));
                } else {
                    listItems.add(new DialogUtil.ListItem(0, getString(R.string.shared_moment), R.drawable.icon_resport_moment));
                    listItems.add(new DialogUtil.ListItem(2, getString(R.string.complaint_friend), R.drawable.icon_moment_more_dialog_item_report));
                }
                SheetDialogUtil.showIconTextLeftAlert(mContext, listItems, getString(R.string.cancel),
                        position -> {
                            switch (position) {
                                case 1:
                                    ignoreMoment(info);
                                    break;
                                case 0:
                                    // Sharing passes the moment as a JSON string plus this
                                    // activity's name to the forward picker, unlike the detail
                                    // screen, which gets the bean itself.
                                    Intent intent1 = new Intent();
                                    intent1.setClass(mContext, SelectRecentChatForwardActivity.class);
                                    intent1.putExtra("MomentDetailBean", JSONUtil.toJson(info.getContentBean()));
                                    intent1.putExtra("activity_name", "MomentUserPageActivity");
                                    startActivity(intent1);
                                    break;
                                case 2:
                                    reportMoment(info);
                                    break;
                                case 3:
                                    deleteMoment(info);
                                    break;
                            }
                        },
                        dialog -> dialog.dismiss());
            }

            @Override
            public void onClickMoreText(MomentCardViewBean bean) {
                Intent intent = new Intent();
                intent.setClass(mContext, MomentDetailActivity.class);
                intent.putExtra("MomentDetailBean", bean.getContentBean());
                startActivityWithAnim(intent);
            }

            @Override
            public void onClickLike(View view, TextView likeCount, MomentCardViewBean info) {
                // The current like state picks the request: a liked card is un-liked, otherwise
                // liked; the view and count are handed on so the presenter can update them.
                if (info.isCheckedLike()) {
                    presenter.backoutThumbUp(view, likeCount,info);
                } else {
                    presenter.giveThumbUp(view, likeCount, info);
                }
            }

            @Override
            public void onClickComment(MomentCardViewBean info) {
                Intent intent = new Intent();
                intent.setClass(mContext, MomentDetailActivity.class);
                intent.putExtra("MomentDetailBean", info.getContentBean());
                startActivityWithAnim(intent);

            }

            @Override
            public void onClickLocation(MomentCardViewBean info, MLocation location) {
                Intent intent = new Intent();
                intent.setClass(mContext, MapDetailActivity.class);
                intent.putExtra("location_info", location);
                startActivityWithAnim(intent);
            }

            @Override
            public void onImageClick(ImageView imageView, MomentAttachmentVoListBean bean) {
            }
        });

        ivListPostMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, CreateMomentActivity.class);
                startActivityWithVerticalAnim(intent);
            }
        });

        // When a moment task finishes successfully, autoRefresh fires the refresh listener above,
        // so the list reloads from page 0; unfinished or failed tasks are ignored.
        addDisposable(RxBus.getInstance().toObservable(MomentTaskEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(momentTaskEvent -> {
                    if (momentTaskEvent.state == MomentTaskEvent.TERMINATION) {
                        if (momentTaskEvent.taskSuccess) {
                            if (mSmartRefreshLayout != null) {
                                mSmartRefreshLayout.autoRefresh();
                            }
                        }
                    }
                }));

        // Only non-delete events flagged for refresh, and only for moments already in this list,
        // trigger a detail fetch; getMomentDetailSuccess then copies just the comment count.
        addDisposable(RxBus.getInstance().toObservable(MomentChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (!event.isDelete) {
                        if (event.isRefresh) {
                            MomentCardViewBean momentCardViewBean = findMoment(event.momentId);
                            if (momentCardViewBean != null) {
                                presenter.getMomentDetail(String.valueOf(event.momentId));
                            }
                        }
                    }
                }));

        mRvComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Visibility is re-checked only once scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateVideo();
                }
            }
        });
    }
    /**
     * 判断视频是否在屏幕内，如果在屏幕内则自动播放，不在则暂停
     */
    private void updateVideo() {
        // Any failure while measuring views is printed and swallowed, leaving players as they
        // were.
        try {
            RecyclerView.LayoutManager manager = mRvComment.getLayoutManager();
            if (!(manager instanceof LinearLayoutManager)) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
            // 屏幕内的第一个位置
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            // The visible range is widened by one row on each side and then clamped to the data.
            // Example: visible positions 3 to 6 with 7 items give 2 to 7, and 7 is clamped to 6.
            if (firstItem > 0) {
                firstItem--;
            }
            // 屏幕内的最后一个位置
            int lastItem = layoutManager.findLastVisibleItemPosition();
            lastItem++;

            List<MomentCardViewBean> videoBeans = new ArrayList<>();

            List<MomentCardViewBean> data = mAdapter.getData();
            if (data.size() <= lastItem) {
                lastItem = data.size() - 1;
            }

            // 找到屏幕内所有的视频消息bean
            for (int i = firstItem; i <= lastItem; i++) {
                MomentCardViewBean item = data.get(i);
                if (item.showVideo()) {
                    videoBeans.add(item);
                }
            }

            // Picks the first video card in the range whose container lies fully below the top
            // band and fully above the screen bottom; an unattached view ends the search, a card
            // too high is skipped.
            MomentCardViewBean playMessageBean = null;
            for (MomentCardViewBean bean : videoBeans) {
                // The +1 maps a data index to its adapter position past the single header row.
                View itemView = layoutManager.findViewByPosition(data.indexOf(bean) + 1);
                if (itemView == null) {
                    break;
                }
                View videoContainer = itemView.findViewById(R.id.flVideoContainer);
                int[] startLocation = new int[2];
                // 获取view在整个屏幕内的绝对位置
                videoContainer.getLocationOnScreen(startLocation);
                // The top limit is 44dp plus the status bar; a container whose top is at or above
                // it does not count as visible.
                int top = AppUtils.dip2px(44) + getStatusBarHeight();
                if (startLocation[1] <= top) {
                    continue;
                }
                int measuredHeight = videoContainer.getMeasuredHeight();
                // The container's bottom edge, its top plus measured height, must be above screen
                // height plus status bar height.
                if (startLocation[1] + measuredHeight < AppUtils.getScreenHeight() + getStatusBarHeight()) {
                    playMessageBean = bean;
                    break;
                }
            }

            // With a chosen card, only that card's callback gets onStart and every other video
            // card in range gets onStop; with none, every one is stopped.
            if (playMessageBean != null) {
                LogUtil.e("屏幕内没有视频可以播放 暂停所有播放");
                for (MomentCardViewBean bean : videoBeans) {
                    OnMomentVideoCallBack onMomentVideoCallBack = bean.getCallBack();
                    if (playMessageBean.getMomentId() != bean.getMomentId()) {
                        if (onMomentVideoCallBack != null) {
                            onMomentVideoCallBack.onStop();
                        }
                    } else {
                        if (onMomentVideoCallBack != null) {
                            onMomentVideoCallBack.onStart();
                        }
                    }
                }
            } else {
                LogUtil.e("屏幕内没有视频可以播放 暂停所有播放");
                for (MomentCardViewBean bean2 : videoBeans) {
                    OnMomentVideoCallBack onMomentVideoCallBack2 = bean2.getCallBack();
                    if (onMomentVideoCallBack2 != null) {
                        onMomentVideoCallBack2.onStop();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks for confirmation first; only the confirm button calls the presenter, and cancel just
     * closes the dialog.
     */
    private void ignoreMoment(MomentCardViewBean bean) {
        IOSDialogUtil.showAlert(mActivity, "", getString(R.string.moment_ignore_des), getString(R.string.cancel), (dialog, which) -> {
            dialog.dismiss();
        }, getString(R.string.moment_ignore), (dialog, which) -> {
            presenter.ignoreMoment(bean);
            dialog.dismiss();
        }, false);
    }

    /**
     * Fetches complaint types first; showComplaintList then shows them and sends the chosen type.
     */
    private void reportMoment(MomentCardViewBean bean) {
        presenter.getMomentComplaintTypes(bean);
    }

    private void deleteMoment(MomentCardViewBean bean) {
        IOSDialogUtil.showAlert(mActivity, "", getString(R.string.moment_delete_tips), getString(R.string.cancel),
                (dialog, which) -> {
                    dialog.dismiss();
                }, getString(R.string.moment_dialog_item_delete),
                (dialog, which) -> {
                    presenter.deleteMoment(bean);
                    dialog.dismiss();
                }, false);
    }

    /**
     * Placeholders are shown before page 0 is requested, so the list is never blank while waiting.
     */
    @Override
    public void loadData() {
        preLoadData();
        presenter.getData(userId, 0, 20);//默认拉取0页
    }

    /**
     * 数据预加载
     */
    private void preLoadData() {
        momentCardViewBeanList.clear();
        for (int i = 0; i < 5; i++) {
            MomentCardViewBean momentCardViewBean = new MomentCardViewBean(null);
            momentCardViewBean.setPreLoading(true);
            momentCardViewBeanList.add(momentCardViewBean);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoad(MomentHomepageBean item) {
        /**
         * 服务器有两个数据moment 列表本身，和个人信息，需要进行合并处理
         */
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        mProfiles = item.getProfiles();
        // For the own page the cached user is kept; for others the server user replaces mUserInfo,
        // and updateHeader may then swap in the local record.
        if (!isSelf && item.getUser() != null) {
            mUserInfo = item.getUser();
        }
        updateHeader();

        mMomentListBean = item.getMomentSummaryVoPage();
        if (momentNum != null) {
            // The count row shows the server's total, not the number of cards loaded so far.
            if (mMomentListBean.getTotalElements() > 0) {
                llMomentCount.setVisibility(View.VISIBLE);
                momentNum.setText(String.valueOf(mMomentListBean.getTotalElements()));
            } else {
                llMomentCount.setVisibility(View.GONE);
            }
        }
        // An empty result clears placeholders or old cards and shows the empty footer, returning
        // before any paging logic.
        if (mMomentListBean.getTotalElements() == 0) {
            momentCardViewBeanList.clear();
            mAdapter.addFooterView(emptyView);
            mAdapter.notifyDataSetChanged();
            return;
        }

        List<MomentDetailBean> mContentList = mMomentListBean.getContent();
        List<MomentCardViewBean> listTmp = new ArrayList<>();

        for (int i = 0; i < mContentList.size(); i++) {
            MomentCardViewBean mCardViewBean = new MomentCardViewBean(mContentList.get(i));
            listTmp.add(mCardViewBean);
        }
        //加载更多
        if (!isLoadMore) {
            momentCardViewBeanList.clear();
            momentCardViewBeanList.addAll(listTmp);
        } else {
            momentCardViewBeanList.addAll(listTmp);
        }
        isLoadMore = false;
        mAdapter.removeFooterView(emptyView);
        mAdapter.notifyDataSetChanged();
        // Waits 300 ms so the new rows are laid out before their positions are measured for
        // autoplay.
        mRvComment.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateVideo();
            }
        }, 300);
    }

    @Override
    public void onLoadFail(String msg) {
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        ToastUtils.show(msg);
    }

    /**
     * 忽略帖子成功
     */
    public void ignoreMomentSuccess(MomentCardViewBean bean) {
        if (bean == null) {
            return;
        }
        momentCardViewBeanList.remove(bean);
        // Once the last card is gone the empty footer appears and the count row is hidden instead
        // of decremented; while cards remain, the count drops by one. Example: total 12 with 3
        // cards loaded, removing one shows 11.
        if (momentCardViewBeanList.size() == 0) {
            mAdapter.addFooterView(emptyView);
        }

        if (momentNum != null) {
            if (momentCardViewBeanList.size() > 0) {
                llMomentCount.setVisibility(View.VISIBLE);
                mMomentListBean.setTotalElements(mMomentListBean.getTotalElements() - 1);
                momentNum.setText(String.valueOf(mMomentListBean.getTotalElements()));
            } else {
                llMomentCount.setVisibility(View.GONE);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 删除帖子成功
     */
    public void deleteMomentSuccess(MomentCardViewBean bean) {
        if (bean == null) {
            return;
        }
        momentCardViewBeanList.remove(bean);
        if (momentCardViewBeanList.size() == 0) {
            mAdapter.addFooterView(emptyView);
        }

        if (momentNum != null) {
            if (momentCardViewBeanList.size() > 0) {
                llMomentCount.setVisibility(View.VISIBLE);
                mMomentListBean.setTotalElements(mMomentListBean.getTotalElements() - 1);
                momentNum.setText(String.valueOf(mMomentListBean.getTotalElements()));
            } else {
                llMomentCount.setVisibility(View.GONE);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.fl_goback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_goback:
                finishActivityWithAnim();
                break;
        }
    }

    /**
     * Only the comment count is copied from the fresh detail onto the card already in the list; if
     * the card has since been removed, nothing changes.
     */
    public void getMomentDetailSuccess(MomentDetailBean bean) {
        MomentCardViewBean momentCardViewBean = findMoment(bean.getId());
        if (momentCardViewBean != null) {
            momentCardViewBean.getContentBean().setCommentCount(bean.getCommentCount());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_moment_user;
    }

    /**
     * Linear scan by moment id over the shared list, returning the first match, or null when the
     * list is empty or no id matches.
     */
    public MomentCardViewBean findMoment(int momentId) {
        if (momentCardViewBeanList.isEmpty()) {
            return null;
        }
        MomentCardViewBean found = null;
        for (MomentCardViewBean bean : momentCardViewBeanList) {
            if (bean.getMomentId() == momentId) {
                found = bean;
                break;
            }
        }
        return found;
    }

    /**
     * A null or empty list of types shows no dialog; the chosen type is posted with the moment's
     * id and its author's id.
     */
    public void showComplaintList(MomentCardViewBean bean, List<ComplaintTypeBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        SheetDialogUtil.showMomentComplaintAlert(mContext, list, complaintType -> {
            presenter.postMomentComplaint(String.valueOf(bean.getMomentId()), bean.getContentBean().getUserId(), complaintType);
        });
    }
    public void successComplaint() {
        ToastUtils.show(getString(R.string.complaint_success));

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRvComment != null) {
            // The 300 ms delay lets the list settle after returning to this screen, and the
            // finishing check skips the update when the activity is closing.
            mRvComment.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mActivity != null && !mActivity.isFinishing()){
                        updateVideo();
                    }
                }
            }, 300);
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the shared video controller when this screen goes away.
        super.onDestroy();
        VideoController.getInstance().release();
    }
}
