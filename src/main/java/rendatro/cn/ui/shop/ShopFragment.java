/*
 * Shop tab screen: a TabLayout of goods categories above a ViewPager of SubShopFragment pages,
 * plus shortcut buttons. Categories come from WeTalkCacheUtil.data when it is set, otherwise from
 * getGoodsType; either way, tabs and mFragmentList are rebuilt side by side, and initUIView
 * attaches them only while the fragment is added. Most shortcuts open other screens behind a login
 * check. The customer-service entries add the service account as a friend, store that contact
 * locally, then open its chat.
 */
package rendatro.cn.ui.shop;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.TabLayoutUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.dialog.CustomDialog;
import com.belvelor.framework.utils.dialog.DialogType;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.api.shop.ShopApiFactory;
import rendatro.cn.model.bean.ChatContactDto;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.common.TabItem;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.shop.GoodsCategory;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.network.data.ShopResultData;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.AddFriendActivity;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.ui.activity.ShebaoProxyActivity;
import rendatro.cn.ui.activity.WbSaasActivity;
import rendatro.cn.ui.activity.douyin.DouyinActivity;
import rendatro.cn.ui.adapter.ShopFgAdapter;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class ShopFragment extends BaseMvpFragment<ShopPresenter> implements LoadCallBack {
    /**
     * Kept in step with tabs: index i of both lists is the same category, and both go to
     * ShopFgAdapter.
     */
    private List<BaseMvpFragment> mFragmentList = new ArrayList<>();
    private List<TabItem> tabs = new ArrayList<>();
    private ShopFgAdapter adapter = null;
    @BindView(R.id.shop_tab)
    TabLayout shopTab;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    public void initData() {
    }

    @Override
    public ShopPresenter setPresenter() {
        return new ShopPresenter(this);
    }


    @Override
    public void initView() {
        // Cached categories skip the network request entirely.
        if (WeTalkCacheUtil.data != null) {
            tabs.clear();
            mFragmentList.clear();
            for (GoodsCategory e : WeTalkCacheUtil.data) {
                tabs.add(new TabItem(e.getId(), e.getCategoryName()));
                mFragmentList.add(SubShopFragment.newInstance(e.getId()));
            }

            // The isAdded guard is needed because initUIView uses the child fragment manager and
            // resources, which require an attached fragment.
            if (isAdded()) {
                initUIView();
            }
        } else {
            ShopApiFactory.getInstance().getGoodsType()
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<ShopResultData<List<GoodsCategory>>>() {
                        @Override
                        protected void onSuccess(ShopResultData<List<GoodsCategory>> result) {
                            // A null or empty reply leaves the pager without an adapter.
                            if (result != null && result.data != null && result.data.size() > 0) {
                                tabs.clear();
                                mFragmentList.clear();
                                for (GoodsCategory e : result.data) {
                                    tabs.add(new TabItem(e.getId(), e.getCategoryName()));
                                    mFragmentList.add(SubShopFragment.newInstance(e.getId()));
                                }
                                if (isAdded()) {
                                    initUIView();
                                }

                            }
                        }
                    });
        }


        // Selecting a tab moves the pager to the same position; any exception is printed and not
        // rethrown.
        shopTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                try {
                    vpContent.setCurrentItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    /**
     * Builds the adapter from the two parallel lists and links the tab strip to the pager.
     */
    public void initUIView() {
        adapter = new ShopFgAdapter(getChildFragmentManager(), mFragmentList, tabs);

        // ViewPager raises any value below 1 to 1, so one neighbouring page on each side stays
        // created.
        vpContent.setOffscreenPageLimit(0);
        shopTab.setupWithViewPager(vpContent);
        vpContent.setAdapter(adapter);
        shopTab.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.c_transparent)));
        // Applies the scaled tab style, with 66 dp converted to pixels.
        TabLayoutUtils.setScaledTabLayout(shopTab, 0, 0, AppUtils.dip2px(66));
    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {

    }

    /**
     * The fl_my_order and fl_check_yun entries skip the login check here; the dialog opened by
     * fl_check_yun checks login only when it is confirmed.
     */
    @OnClick({R.id.iv_gochat, R.id.fl_my_order, R.id.fl_check_yun, R.id.fl_customer, R.id.fl_shop_car, R.id.fl_shop_wb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_gochat:
                if (WeTalkCacheUtil.VerificationLogin(mActivity)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, AddFriendActivity.class);
                    startActivityWithAnim(intent);
                }
                break;
            case R.id.fl_shop_wb:
                if (WeTalkCacheUtil.VerificationLogin(mActivity)) {
                    toWb();
                }
                break;
            case R.id.fl_my_order:
                proxyShebao();
                break;
            case R.id.fl_customer:
                if (WeTalkCacheUtil.VerificationLogin(mActivity)) {
                    toCustomer(1);
                }
                break;
            case R.id.fl_shop_car:
                if (WeTalkCacheUtil.VerificationLogin(mActivity)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DouyinActivity.class);
                    startActivityWithAnim(intent);
                }
                break;
            case R.id.fl_check_yun:
                taiqiuJiameng();
                break;
        }
    }

    /**
     * The dialog that is currently open; while it is non-null and showing, taiqiuJiameng does not
     * open a second one.
     */
    CustomDialog gameDialog;
    private void taiqiuJiameng() {
        if (gameDialog != null && gameDialog.isShowing()) {
            return;
        }

        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_taiqiu, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        View okBtn = view.findViewById(R.id.button_pos);
        View cancleBtn = view.findViewById(R.id.button_neg);

        // Both buttons dismiss the dialog and clear the field; confirming then opens customer
        // service type 1 once login is verified.
        cancleBtn.setOnClickListener(v -> {
            gameDialog.dismiss();
            gameDialog = null;
        });
        okBtn.setOnClickListener(v -> {
            gameDialog.dismiss();
            gameDialog = null;
            if (WeTalkCacheUtil.VerificationLogin(mActivity)) {
                toCustomer(1);
            }
        });

        //使用自定义的dialog
        gameDialog = CustomDialog.getNewInstance(mActivity, DialogType.Dialog);
        gameDialog.setBackgroundAlpha(0.65f);
        gameDialog.setTouchable(true);
        gameDialog.setCanceledOnTouchOutside(true);
        gameDialog.setAnimationStyle(R.style.dialog_anim_style);
        // Content view width is 295 and its height wraps its content.
        gameDialog.setContentView(view, 295, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        gameDialog.show();
    }

    private void proxyShebao() {
        Intent intent = new Intent();
        intent.setClass(mContext, ShebaoProxyActivity.class);
        startActivityWithAnim(intent);
    }


    /**
     * Customer accounts are stopped with a toast. For everyone else, the service account for the
     * given type is added as a friend by username, the returned user is saved locally, and then
     * its chat is opened.
     */
    private void toCustomer(int type) {
        if (WeTalkCacheUtil.isCustomer()) {
            ToastUtils.show("你是客服不能乱搞哈");
            return;
        }

        // The HUD is dismissed on both success and failure.
        KProgressHUD progressHUD = ProgressHUD.show(mActivity);
        progressHUD.show();
        ContactApiFactory.getInstance().addFriend("USERNAME", WeTalkCacheUtil.getCustomerId(type), 2, null)
                .flatMap(e -> {
                    MUserInfo targetUser = e.getTargetUser();
                    if (targetUser != null) {
                        MUserInfoDB muser = ObjUtil.convert(targetUser);
                        ChatContactDto mChatContactDto = new ChatContactDto();
                        mChatContactDto.setReviseFlag(e.isReviseFlag());
                        mChatContactDto.setLabel(e.getLabel());
                        // The renamed display name and its pinyin are copied only when the reply's
                        // revise flag is set.
                        if (e.isReviseFlag()) {
                            mChatContactDto.setTargetUserName(e.getTargetUserName());
                            mChatContactDto.setTargetUserNamePinyin(e.getTargetUserNamePinyin());
                        }
                        mChatContactDto.setStatus(e.getStatus());
                        mChatContactDto.setAddedFrom(e.getAddedFrom());
                        if (e.getPrivateChannel() != null) {
                            mChatContactDto.setChatChannelDto(e.getPrivateChannel());
                        }

                        // The contact JSON goes into the database record only when the server user
                        // carried no contact; the same condition decides whether the in-memory
                        // user gets the new contact.
                        if (targetUser.getChatContactDto() == null) {
                            if (muser != null) {
                                muser.setChatContactDto(JSONUtil.toJson(mChatContactDto));
                            }
                        }
                        if (targetUser.getChatContactDto() == null) {
                            targetUser.setChatContactDto(mChatContactDto);
                        }
                        LocalRepository.getInstance().saveMUserInfoDB(muser);


                    }
                    // The reply is passed on unchanged whether or not it had a target user;
                    // enterChatActivity handles the missing case.
                    return RxSchedulerUtils.createData(e);
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ContentBean>() {
                    @Override
                    protected void onSuccess(ContentBean contentBean) {
                        progressHUD.dismiss();
                        enterChatActivity(contentBean);
                    }

                    @Override
                    protected void onFail(String handledMessage) {
                        progressHUD.dismiss();
                        // Failures show the handled message as a toast.
                        ToastUtils.show(handledMessage);
                    }
                });
    }

    private void toWb() {
        Intent intent = new Intent();
        intent.setClass(mContext, WbSaasActivity.class);
        startActivityWithAnim(intent);
    }

    /**
     * The LoadCallBack callbacks are not used by this fragment.
     */
    @Override
    public void onLoad(Object o) {

    }

    @Override
    public void onLoadFail(String s) {

    }

    /**
     * Opens the chat for the reply's target user, or does nothing when there is no target user or
     * private channel. The image url and image id are both set to the photo's file url.
     */
    private void enterChatActivity(ContentBean channel) {
        MUserInfo mUserInfo = channel.getTargetUser();
        if (mUserInfo == null || channel.getPrivateChannel() == null) {
            return;
        }
        BCConversation mic = new BCConversation();
        mic.setTitle(mUserInfo.getDisplayName(""));
        mic.setImageUrl(GetFileUrlUtil.getFileUrl(mUserInfo.getPhotoFileId()));
        mic.setImageId(GetFileUrlUtil.getFileUrl(mUserInfo.getPhotoFileId()));
        // The channel id and the channel both come from the reply's private channel.
        mic.setChannelId(channel.getPrivateChannel().getId());
        mic.setChannel(channel.getPrivateChannel());
        mic.setPublicUser(mUserInfo);
        Intent intent = new Intent();
        intent.setClass(mContext, ChatActivity.class);
        // The conversation is passed to ChatActivity under the key BCConversation.
        intent.putExtra("BCConversation", mic);
        startActivityWithAnim(intent);
    }

}
