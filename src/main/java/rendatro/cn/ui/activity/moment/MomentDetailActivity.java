package rendatro.cn.ui.activity.moment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.DialogUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.emoji.EmojiEditText;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;
import com.belvelor.imui.commons.models.MLocation;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.MomentChangeEvent;
import rendatro.cn.model.api.moment.MomentApiFactory;
import rendatro.cn.model.bean.ComplaintTypeBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.moment.MomentAttachmentVoListBean;
import rendatro.cn.model.bean.moment.MomentCardViewBean;
import rendatro.cn.model.bean.moment.MomentCommentVoListBean;
import rendatro.cn.model.bean.moment.MomentDetailBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.MapDetailActivity;
import rendatro.cn.ui.activity.forward.SelectRecentChatForwardActivity;
import rendatro.cn.ui.adapter.MomentDetailAdapter2;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.MomentCardView;
import rendatro.cn.widget.MomentDetailIndicatorBar;

/**
 * One moment ("MomentDetailBean", or its id as "Moment_id") with its comments and likes in two
 * tabs. The user can like it, comment, reply to a comment (tap it), like or delete own comments,
 * share it, delete it (own) or report it.
 */
public class MomentDetailActivity extends BaseMvpActivity {

    LinearLayout mLl_title;
    TextView mTvTitle;
    RoundedImageView mUserAvatar;
    SmartRefreshLayout mSmartRefreshLayout;
    MomentDetailIndicatorBar dockIndicatorBar;
    RecyclerView mRvComment;
    LinearLayout mRlBottom;
    RoundedImageView mMomentAvatar;
    EmojiEditText mEt_message;
    View flSend;
    TextView mTvSend;
    View fl_prise;
    LottieAnimationView iv_prise;

    private String momentId;
    private MomentDetailBean detail;
    private MomentCardView cardView;
    private final List<Object> items = new ArrayList<>();
    private MomentDetailAdapter2 mAdapter;
    private int tab;
    private String replyUserId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_moment_detail;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        detail = (MomentDetailBean) getIntent().getSerializableExtra("MomentDetailBean");
        momentId = detail != null ? String.valueOf(detail.getId()) : getIntent().getStringExtra("Moment_id");
        mAdapter = new MomentDetailAdapter2(items);
    }

    @Override
    public void initView() {
        setTitleBarPadding(mLl_title);
        MUserInfo me = WeTalkCacheUtil.readUserInfo();
        if (me != null) {
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(me.getPhotoFileId()), mMomentAvatar, R.drawable.icon_default_avatar);
        }
        cardView = new MomentCardView(mContext);
        mAdapter.addHeaderView(cardView);
        mRvComment.setLayoutManager(new LinearLayoutManager(mContext));
        mRvComment.setAdapter(mAdapter);
        mSmartRefreshLayout.setEnableLoadMore(false);
        if (detail != null) showDetail();
    }

    @Override
    public void initListener() {
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> loadDetail());
        dockIndicatorBar.setListener(index -> {
            tab = index;
            showTab();
        });
        cardView.setEventListener(new MomentCardView.EventListener() {
            @Override
            public void onClickCard() {
            }

            @Override
            public void onClickAvatar() {
                openUser(detail.getUserId());
            }

            @Override
            public void onClickMore() {
                showMoreMenu();
            }

            @Override
            public void onClickMoreText() {
            }

            @Override
            public void onClickLike(View heart, TextView like) {
                toggleLike();
            }

            @Override
            public void onClickComment() {
                reply(null, null);
            }

            @Override
            public void onImageClick(ImageView view, MomentAttachmentVoListBean attachmentVoListBean, boolean isVideo) {
            }

            @Override
            public void onClickLocation(MLocation location) {
                Intent intent = new Intent(mContext, MapDetailActivity.class);
                intent.putExtra("location_info", location);
                startActivityWithAnim(intent);
            }
        });
        mAdapter.setAdapterListener(new MomentDetailAdapter2.AdapterListener() {
            @Override
            public void onClickLikeItem(String userId) {
                openUser(userId);
            }

            @Override
            public void onClickAvatar(String userId) {
                openUser(userId);
            }

            @Override
            public void onClickCommentContent(MomentCommentVoListBean item) {
                if (WeTalkCacheUtil.readPersonID().equals(item.getUserId())) {
                    deleteComment(item);
                } else {
                    reply(item.getUserId(), item.getUser() == null ? "" : item.getUser().getMyDisplayName());
                }
            }

            @Override
            public void onClickPraise(MomentCommentVoListBean item) {
                MomentApiFactory.getInstance().giveThumbUp(2, detail.getId(), String.valueOf(item.getId()))
                        .compose(RxSchedulerUtils::toSimpleSingle)
                        .subscribe(new ResponseSubscriber<Map>() {
                            @Override
                            protected void onSuccess(Map map) {
                                item.setThumbs(item.getThumbs() + 1);
                                mAdapter.notifyDataSetChanged();
                            }
                        });
            }
        });
    }

    @Override
    public void loadData() {
        loadDetail();
    }

    private void loadDetail() {
        MomentApiFactory.getInstance().getMomentDetail(momentId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<MomentDetailBean>() {
                    @Override
                    protected void onSuccess(MomentDetailBean bean) {
                        mSmartRefreshLayout.finishRefresh();
                        detail = bean;
                        showDetail();
                    }

                    @Override
                    protected void onFail(String message) {
                        mSmartRefreshLayout.finishRefresh();
                        if (detail == null) {
                            ToastUtils.show(getString(R.string.moment_has_delete));
                            finishActivityWithAnim();
                        }
                    }
                });
    }

    private void showDetail() {
        MomentCardViewBean cardBean = new MomentCardViewBean(detail);
        cardView.setData(cardBean, false);
        mTvTitle.setText(cardBean.getName());
        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(detail.getUser() == null ? null : detail.getUser().getPhotoFileId()),
                mUserAvatar, R.drawable.icon_default_avatar);
        iv_prise.setImageResource(detail.isThumb() ? R.drawable.icon_zan2 : R.drawable.icon_zan);
        dockIndicatorBar.setCommentNum(String.valueOf(detail.getCommentCount()));
        dockIndicatorBar.setLikeNum(String.valueOf(detail.getThumbs()));
        dockIndicatorBar.setIndicatorPosition(tab);
        showTab();
    }

    private void showTab() {
        List<Object> list = new ArrayList<>();
        if (detail != null) {
            List<?> source = tab == 0 ? detail.getMomentCommentVoList() : detail.getMomentThumbVoList();
            if (source != null) list.addAll(source);
        }
        mAdapter.setList(list);
    }

    private void reply(String userId, String name) {
        replyUserId = userId;
        mEt_message.setHint(userId == null ? "" : getString(R.string.reply) + " " + name);
        mEt_message.requestFocus();
        openKeyboard(mEt_message);
    }

    private void openUser(String userId) {
        if (TextUtils.isEmpty(userId)) return;
        Intent intent = new Intent(mContext, MomentUserPageActivity.class);
        intent.putExtra(MomentUserPageActivity.USER_ID, userId);
        startActivityWithAnim(intent);
    }

    private void notifyChanged(boolean deleted) {
        MomentChangeEvent event = new MomentChangeEvent(detail.getId());
        event.isRefresh = !deleted;
        event.isDelete = deleted;
        RxBus.getInstance().post(event);
    }

    private void toggleLike() {
        if (detail == null) return;
        boolean liked = detail.isThumb();
        (liked ? MomentApiFactory.getInstance().backoutThumbUp(1, detail.getId(), "")
                : MomentApiFactory.getInstance().giveThumbUp(1, detail.getId(), ""))
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        notifyChanged(false);
                        loadDetail();
                    }
                });
    }

    private void sendComment() {
        String content = mEt_message.getText() == null ? "" : mEt_message.getText().toString().trim();
        if (detail == null || content.isEmpty()) return;
        MomentApiFactory.getInstance().addComment(momentId, content, replyUserId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<MomentCommentVoListBean>() {
                    @Override
                    protected void onSuccess(MomentCommentVoListBean comment) {
                        mEt_message.setText("");
                        reply(null, null);
                        hideKeyboard(mEt_message.getWindowToken());
                        tab = 0;
                        notifyChanged(false);
                        loadDetail();
                    }
                });
    }

    private void deleteComment(MomentCommentVoListBean item) {
        IOSDialogUtil.showAlert(mActivity, "", getString(R.string.chat_list_item_delete), getString(R.string.cancel),
                (dialog, which) -> dialog.dismiss(), getString(R.string.ok), (dialog, which) -> {
                    dialog.dismiss();
                    MomentApiFactory.getInstance().deleteComment(item.getId())
                            .compose(RxSchedulerUtils::toSimpleSingle)
                            .subscribe(new ResponseSubscriber<Map>() {
                                @Override
                                protected void onSuccess(Map map) {
                                    notifyChanged(false);
                                    loadDetail();
                                }
                            });
                }, true);
    }

    private void showMoreMenu() {
        if (detail == null) return;
        boolean mine = WeTalkCacheUtil.readPersonID().equals(detail.getUserId());
        List<DialogUtil.ListItem> items = new ArrayList<>();
        items.add(new DialogUtil.ListItem(0, getString(R.string.shared_moment), R.drawable.icon_resport_moment));
        if (mine) {
            items.add(new DialogUtil.ListItem(3, "<font size=\"10\" color=\"red\">" + getString(R.string.delete_moment) + "</font>", R.drawable.icon_resport));
        } else {
            items.add(new DialogUtil.ListItem(2, getString(R.string.complaint_friend), R.drawable.icon_moment_more_dialog_item_report));
        }
        SheetDialogUtil.showIconTextLeftAlert(mContext, items, getString(R.string.cancel), position -> {
            if (position == 0) {
                Intent intent = new Intent(mContext, SelectRecentChatForwardActivity.class);
                intent.putExtra("MomentDetailBean", JSONUtil.toJson(detail));
                intent.putExtra("activity_name", "MomentDetailActivity");
                startActivity(intent);
            } else if (position == 2) {
                report();
            } else if (position == 3) {
                IOSDialogUtil.showAlert(mActivity, "", getString(R.string.moment_delete_tips), getString(R.string.cancel),
                        (dialog, which) -> dialog.dismiss(), getString(R.string.moment_dialog_item_delete), (dialog, which) -> {
                            dialog.dismiss();
                            deleteMoment();
                        }, false);
            }
        }, dialog -> dialog.dismiss());
    }

    private void deleteMoment() {
        MomentApiFactory.getInstance().deleteMoment(momentId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        notifyChanged(true);
                        finishActivityWithAnim();
                    }
                });
    }

    private void report() {
        MomentApiFactory.getInstance().getMomentComplaintType()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<ComplaintTypeBean>>() {
                    @Override
                    protected void onSuccess(List<ComplaintTypeBean> types) {
                        if (types == null || types.isEmpty()) return;
                        SheetDialogUtil.showMomentComplaintAlert(mContext, types, type -> {
                            int subType = type.getSubTypes() != null && !type.getSubTypes().isEmpty() && type.getSubTypes().get(0) != null
                                    ? type.getSubTypes().get(0).getSubType() : 0;
                            MomentApiFactory.getInstance().postMomentComplaint(momentId, detail.getUserId(), subType, type.getType())
                                    .compose(RxSchedulerUtils::toSimpleSingle)
                                    .subscribe(new ResponseSubscriber<Map>() {
                                        @Override
                                        protected void onSuccess(Map map) {
                                            ToastUtils.show(getString(R.string.complaint_success));
                                        }
                                    });
                        });
                    }
                });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_send:
                if (!isFastClick()) sendComment();
                break;
            case R.id.fl_prise:
                if (!isFastClick()) toggleLike();
                break;
            case R.id.fl_goback:
                finishActivityWithAnim();
                break;
            case R.id.fl_right:
                showMoreMenu();
                break;
        }
    }
}
