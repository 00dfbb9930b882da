package rendatro.cn.ui.activity.moment;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.DialogUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.imui.commons.models.MLocation;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.MomentChangeEvent;
import rendatro.cn.event.model.MomentTaskEvent;
import rendatro.cn.manager.LocationManager;
import rendatro.cn.manager.MomentCreateManager;
import rendatro.cn.model.bean.ComplaintTypeBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.moment.MomentAttachmentVoListBean;
import rendatro.cn.model.bean.moment.MomentCardViewBean;
import rendatro.cn.model.bean.moment.MomentDetailBean;
import rendatro.cn.model.bean.moment.MomentListBean;
import rendatro.cn.model.bean.moment.MomentUnreadBean;
import rendatro.cn.model.bean.moment.OnMomentVideoCallBack;
import rendatro.cn.presenter.MomentPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.MapDetailActivity;
import rendatro.cn.ui.activity.NewFriendInfoActivity;
import rendatro.cn.ui.activity.forward.SelectRecentChatForwardActivity;
import rendatro.cn.ui.adapter.moment.MomentListAdapter;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.DotView;
import rendatro.cn.widget.MomentPostStateBar;

/**
 * The moments feed around the user's location, newest first, 20 at a time. It needs the location
 * permission and GPS (a hint page leads to the settings otherwise), shows the progress of a moment
 * being posted, and the number of new comments and likes on the user's own moments.
 */
public class MomentActivity extends BaseMvpActivity<MomentPresenter> implements LocationListener, LoadCallBack<Object> {

    private static final int PAGE_SIZE = 20;

    View page_root;
    DotView tvNewsCount;
    ImageView ivAvatar;
    MomentPostStateBar postStateBar;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView rvMomentCard;
    ImageView ivListPostMoment;
    View hintPostMomentPage;
    TextView tvPostMomentHint;
    ImageView ivPostMoment;
    View hintOpenLocationPage;
    TextView tvHintOpenLocation;
    View tvGoToSetting;

    private final List<MomentCardViewBean> moments = new ArrayList<>();
    private MomentListAdapter mAdapter;
    private LocationManager locationManager;
    private double latitude;
    private double longitude;
    private boolean hasLocation;

    @Override
    public int getLayoutId() {
        return R.layout.activity_moment;
    }

    @Override
    public MomentPresenter setPresenter() {
        return new MomentPresenter(this);
    }

    @Override
    public void initData() {
        locationManager = LocationManager.getInstence(this);
        mAdapter = new MomentListAdapter(moments);
    }

    @Override
    public void initView() {
        setTitleBarPadding(page_root);
        MUserInfo me = WeTalkCacheUtil.readUserInfo();
        if (me != null) {
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(me.getPhotoFileId()), ivAvatar, R.drawable.icon_default_avatar);
        }
        tvNewsCount.setUnReadCount99(0);
        postStateBar.setVisibility(View.GONE);
        hintPostMomentPage.setVisibility(View.GONE);
        rvMomentCard.setLayoutManager(new LinearLayoutManager(mContext));
        rvMomentCard.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> loadFirstPage());
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (moments.isEmpty()) {
                smartRefreshLayout.finishLoadMore();
            } else {
                presenter.getMomentList(latitude, longitude, moments.get(moments.size() - 1).getMomentId(), 0, PAGE_SIZE);
            }
        });
        tvNewsCount.setOnClickListener(v -> startActivityWithAnim(new Intent(mContext, MomentRemarkAndLikeActivity.class)));
        tvGoToSetting.setOnClickListener(v -> {
            if (!PermissionUtil.verifyLocationPermissions(this, false)) {
                LocationManager.startSetting(this);
            } else {
                LocationManager.openGPS(this);
            }
        });
        postStateBar.setEventListener(new MomentPostStateBar.EventListener() {
            @Override
            public void onClickCancel() {
                MomentCreateManager.getInstance().giveUp();
                postStateBar.setVisibility(View.GONE);
            }

            @Override
            public void onClickRetry() {
                MomentCreateManager.getInstance().retryPostMoment();
            }
        });
        mAdapter.setEventListener(new MomentListAdapter.EventListener() {
            @Override
            public void onClickCard(MomentCardViewBean item) {
                openDetail(item);
            }

            @Override
            public void onClickAvatar(MomentCardViewBean item) {
                MUserInfo user = item.getContentBean().getUser();
                if (user == null || !user.isFindByMoment()) return;
                Intent intent = new Intent(mContext, NewFriendInfoActivity.class);
                intent.putExtra("intentFrom", "moment");
                intent.putExtra("UserInfo", user);
                startActivityWithAnim(intent);
            }

            @Override
            public void onClickMore(MomentCardViewBean item) {
                showMoreMenu(item);
            }

            @Override
            public void onClickMoreText(MomentCardViewBean item) {
                openDetail(item);
            }

            @Override
            public void onClickLike(View heart, TextView like, MomentCardViewBean item) {
                if (item.isCheckedLike()) {
                    presenter.backoutThumbUp(heart, like, item);
                } else {
                    presenter.giveThumbUp(heart, like, item);
                }
            }

            @Override
            public void onClickComment(MomentCardViewBean item) {
                openDetail(item);
            }

            @Override
            public void onImageClick(ImageView view, MomentAttachmentVoListBean attachmentVoListBean) {
            }

            @Override
            public void onClickLocation(MomentCardViewBean item, MLocation location) {
                Intent intent = new Intent(mContext, MapDetailActivity.class);
                intent.putExtra("location_info", location);
                startActivityWithAnim(intent);
            }
        });
        rvMomentCard.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) updateVideo();
            }
        });
        addDisposable(RxBus.getInstance().toObservable(MomentTaskEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showTask));
        addDisposable(RxBus.getInstance().toObservable(MomentChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event.isDelete) {
                        deleteMomentSuccess(event.momentId);
                    } else if (event.isRefresh && findMoment(event.momentId) != null) {
                        presenter.getMomentDetail(String.valueOf(event.momentId));
                    }
                }));
        MomentCreateManager.getInstance().dislpayLastTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.getMomentUnread();
        checkLocation();
    }

    /** Shows the hint page until permission and GPS are on, then asks for one fix. */
    private void checkLocation() {
        boolean permission = PermissionUtil.verifyLocationPermissions(this, false);
        boolean gps = LocationManager.isOpenGps(this);
        hintOpenLocationPage.setVisibility(permission && gps ? View.GONE : View.VISIBLE);
        tvHintOpenLocation.setText(permission ? R.string.please_open_gps : R.string.need_permission_location);
        if (permission && gps && !hasLocation) {
            locationManager.addListener(this);
            locationManager.startLocation(false);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        locationManager.removeListener(this);
        locationManager.stopLocation();
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (!hasLocation) {
            hasLocation = true;
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private void loadFirstPage() {
        if (hasLocation) {
            presenter.getMomentList(latitude, longitude, 0, 0, PAGE_SIZE);
        } else {
            smartRefreshLayout.finishRefresh();
        }
    }

    private void showTask(MomentTaskEvent event) {
        postStateBar.setVisibility(View.VISIBLE);
        if (event.isVoice) {
            postStateBar.setVoicePlaceholder();
        } else {
            postStateBar.updatePlaceholder(event.firstFileUrl);
        }
        if (event.state != MomentTaskEvent.TERMINATION) {
            postStateBar.setState(MomentPostStateBar.POSTING);
        } else if (event.taskSuccess) {
            postStateBar.setState(MomentPostStateBar.POSTED);
            postStateBar.postDelayed(() -> {
                if (postStateBar != null) postStateBar.setVisibility(View.GONE);
            }, 1000);
            smartRefreshLayout.autoRefresh();
        } else {
            postStateBar.setState(MomentPostStateBar.POST_FAILURE);
        }
    }

    private void openDetail(MomentCardViewBean item) {
        Intent intent = new Intent(mContext, MomentDetailActivity.class);
        intent.putExtra("MomentDetailBean", item.getContentBean());
        startActivityWithAnim(intent);
    }

    private void showMoreMenu(MomentCardViewBean item) {
        List<DialogUtil.ListItem> items = new ArrayList<>();
        items.add(new DialogUtil.ListItem(0, getString(R.string.shared_moment), R.drawable.icon_resport_moment));
        if (WeTalkCacheUtil.readPersonID().equals(item.getContentBean().getUserId())) {
            items.add(new DialogUtil.ListItem(3, "<font size=\"10\" color=\"red\">" + getString(R.string.delete_moment) + "</font>", R.drawable.icon_resport));
        } else {
            items.add(new DialogUtil.ListItem(1, getString(R.string.moment_ignore), R.drawable.icon_resport));
            items.add(new DialogUtil.ListItem(2, getString(R.string.complaint_friend), R.drawable.icon_moment_more_dialog_item_report));
        }
        SheetDialogUtil.showIconTextLeftAlert(mContext, items, getString(R.string.cancel), position -> {
            switch (position) {
                case 0:
                    Intent intent = new Intent(mContext, SelectRecentChatForwardActivity.class);
                    intent.putExtra("MomentDetailBean", JSONUtil.toJson(item.getContentBean()));
                    intent.putExtra("activity_name", "MomentActivity");
                    startActivity(intent);
                    break;
                case 1:
                    IOSDialogUtil.showAlert(mActivity, "", getString(R.string.moment_ignore_des), getString(R.string.cancel),
                            (dialog, which) -> dialog.dismiss(), getString(R.string.moment_ignore), (dialog, which) -> {
                                presenter.ignoreMoment(item.getMomentId());
                                dialog.dismiss();
                            }, false);
                    break;
                case 2:
                    presenter.getMomentComplaintTypes(item);
                    break;
                case 3:
                    IOSDialogUtil.showAlert(mActivity, "", getString(R.string.moment_delete_tips), getString(R.string.cancel),
                            (dialog, which) -> dialog.dismiss(), getString(R.string.moment_dialog_item_delete), (dialog, which) -> {
                                presenter.deleteMoment(item.getMomentId());
                                dialog.dismiss();
                            }, false);
                    break;
            }
        }, dialog -> dialog.dismiss());
    }

    /** Plays the first video card fully on screen and stops the others. */
    private void updateVideo() {
        LinearLayoutManager manager = (LinearLayoutManager) rvMomentCard.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        int[] listLocation = new int[2];
        rvMomentCard.getLocationOnScreen(listLocation);
        MomentCardViewBean playing = null;
        for (int i = Math.max(first, 0); i <= last && i < moments.size(); i++) {
            MomentCardViewBean bean = moments.get(i);
            View itemView = manager.findViewByPosition(i);
            if (playing != null || itemView == null || bean.isPreLoading() || !bean.showVideo()) continue;
            View container = itemView.findViewById(R.id.flVideoContainer);
            int[] location = new int[2];
            container.getLocationOnScreen(location);
            if (location[1] >= listLocation[1] && location[1] + container.getHeight() <= listLocation[1] + rvMomentCard.getHeight()) {
                playing = bean;
            }
        }
        for (MomentCardViewBean bean : moments) {
            OnMomentVideoCallBack callBack = bean.getCallBack();
            if (callBack == null) continue;
            if (bean == playing) {
                callBack.onStart();
            } else {
                callBack.onStop();
            }
        }
    }

    public void getMomentUnreadSuccess(MomentUnreadBean bean) {
        tvNewsCount.setUnReadCount99(bean.commentUnreadCount + bean.thumbUnreadCount);
    }

    public void getMomentUnreadFail(String message) {
    }

    public void getMomentListSuccess(int momentId, MomentListBean bean) {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        List<MomentDetailBean> content = bean == null || bean.getContent() == null ? new ArrayList<>() : bean.getContent();
        if (momentId == 0) moments.clear();
        for (MomentDetailBean detail : content) moments.add(new MomentCardViewBean(detail));
        smartRefreshLayout.setNoMoreData(content.size() < PAGE_SIZE);
        mAdapter.notifyDataSetChanged();
        hintPostMomentPage.setVisibility(moments.isEmpty() ? View.VISIBLE : View.GONE);
        rvMomentCard.postDelayed(() -> {
            if (!isFinishing()) updateVideo();
        }, 300);
    }

    public void getMomentListFail(String message) {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    public MomentCardViewBean findMoment(int momentId) {
        for (MomentCardViewBean bean : moments) {
            if (!bean.isPreLoading() && bean.getMomentId() == momentId) return bean;
        }
        return null;
    }

    public void ignoreMomentSuccess(int momentId) {
        deleteMomentSuccess(momentId);
    }

    public void deleteMomentSuccess(int momentId) {
        MomentCardViewBean bean = findMoment(momentId);
        if (bean == null) return;
        moments.remove(bean);
        mAdapter.notifyDataSetChanged();
        hintPostMomentPage.setVisibility(moments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void getMomentDetailSuccess(MomentDetailBean detail) {
        MomentCardViewBean bean = findMoment(detail.getId());
        if (bean != null) {
            bean.setContentBean(detail);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void showComplaintList(MomentCardViewBean bean, List<ComplaintTypeBean> list) {
        if (list == null || list.isEmpty()) return;
        SheetDialogUtil.showMomentComplaintAlert(mContext, list, complaintType ->
                presenter.postMomentComplaint(String.valueOf(bean.getMomentId()), bean.getContentBean().getUserId(), complaintType));
    }

    public void successComplaint() {
        ToastUtils.show(getString(R.string.complaint_success));
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivAvatar:
                Intent intent = new Intent(mContext, MomentUserPageActivity.class);
                intent.putExtra(MomentUserPageActivity.USER_ID, WeTalkCacheUtil.readPersonID());
                startActivityWithAnim(intent);
                break;
            case R.id.ivListPostMoment:
            case R.id.ivPostMoment:
                startActivityWithVerticalAnim(new Intent(mContext, CreateMomentActivity.class));
                break;
            case R.id.ivBack:
                finishActivityWithAnim();
                break;
            case R.id.titleName:
                rvMomentCard.scrollToPosition(0);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        locationManager.removeListener(this);
        for (MomentCardViewBean bean : moments) {
            if (bean.getCallBack() != null) bean.getCallBack().onStop();
        }
        super.onDestroy();
    }

    @Override
    public void onLoad(Object data) {
    }

    @Override
    public void onLoadFail(String message) {
    }
}
