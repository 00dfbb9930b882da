/*
 * Admin screen that lists the groups returned by the admin group endpoint and lets the operator
 * search them, view member counts, set a group's maximum points, query its point total, freeze or
 * unfreeze it, disband it, or open a private chat with its owner. loadData fills two lists that
 * share the same ChannelBean objects: dataOrg keeps the full result and data holds what the
 * adapter shows after search filtering. The group actions call an API through
 * RxSchedulerUtils.toSimpleSingle, and on success most of them change the ChannelBean in place or
 * remove it, then redraw the whole list with notifyDataSetChanged. The chat path checks the local
 * user store first and calls the add-friend endpoint only when the owner is not already a friend.
 */
package rendatro.cn.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.DialogUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.api.red.RedApiFactory;
import rendatro.cn.model.bean.ChatContactDto;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.UserRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.SetMaxPointManagerPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

/**
 * 红包预设
 */
public class SetMaxPointManagerActivity extends BaseMvpActivity<SetMaxPointManagerPresenter> implements LoadCallBack<List<ChannelBean>> {

    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancel_vip)
    TextView tvCancel;
    @BindView(R.id.rv_chatList)
    RecyclerView rvChatList;

    /**
     * Row adapter; its backing list is the data field itself (handed over in initView), so
     * clearing or adding to data, or changing a ChannelBean inside it, is shown after
     * notifyDataSetChanged.
     */
    private BaseQuickAdapter<ChannelBean, BaseViewHolder> mAdapter;
    /**
     * Rows currently displayed: all of dataOrg when the search text is blank, otherwise only the
     * search matches.
     */
    protected List<ChannelBean> data = new ArrayList<>();
    /**
     * Full group list from the last successful load; search filters from it, and jiesan removes
     * from it so a disbanded group does not come back on the next search.
     */
    protected List<ChannelBean> dataOrg = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_set_max_point;
    }

    @Override
    public SetMaxPointManagerPresenter setPresenter() {
        return new SetMaxPointManagerPresenter(this);
    }

    @Override
    public void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        rvChatList.setLayoutManager(linearLayoutManager);
        mAdapter = new BaseQuickAdapter<ChannelBean, BaseViewHolder>(R.layout.item_set_max_point) {

            @Override
            protected void convert(BaseViewHolder helper, ChannelBean item) {
                RoundedImageView roundedImageView = helper.getView(R.id.riv_avatar);
                GlideUtils.load(mContext, item.getThumbnailId(), roundedImageView, R.drawable.icon_group_default);
                // A blank or missing name shows a fixed unnamed-group label instead.
                helper.setText(R.id.tv_name, StringUtils.isBlank(item.getName()) ? "该群未命名" : item.getName());
                helper.setText(R.id.max_doudou, "最大优惠券：" + item.getPointMax() + "点");
                helper.setText(R.id.tv_phone, "群ID：" + item.getGroupNum());
                // The member count is shown only when positive; the member-count button fills it
                // in from getGroupInfo2, so tapping it for a group of 35 turns the label into
                // 查看群人数(35人).
                if (item.getParticipantCount() > 0) {
                    helper.setText(R.id.tv_show_group_num, "查看群人数" + "(" + item.getParticipantCount() + "人)");
                } else {
                    helper.setText(R.id.tv_show_group_num, "查看群人数");
                }

                // 与群主私聊
                helper.getView(R.id.tv_chat).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toChat(item.getOwnerId());
                    }
                });

                // 查看群人数
                helper.getView(R.id.tv_show_group_num).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fetches the group by id and stores result.getCount() on the row item, so
                        // the count stays in the label whenever the row is bound again.
                        GroupApiFactory.getInstance().getGroupInfo2(item.getId())
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<ChannelBean>() {
                                    @Override
                                    protected void onSuccess(ChannelBean result) {
                                        ToastUtils.show("该群一共" + result.getCount() + "人");
                                        item.setParticipantCount(result.getCount());
                                        mAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    protected void onFail(String message) {
                                        ToastUtils.show(message);
                                    }
                                });
                    }
                });

                // 设置红包预设
                helper.getView(R.id.tv_btn_vip).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseMaxDoudou(item);
                    }
                });

                // 群解散
                helper.getView(R.id.tv_group_jiesan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IOSDialogUtil.showAlert(mContext, null, "确定解散该群吗？", getResources().getString(R.string.cancel),
                                (dialog, which) -> dialog.dismiss(), getResources().getString(R.string.ok),
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    jiesan(item);
                                }, false);
                    }
                });

                // 查询
                helper.getView(R.id.tv_query).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        queryPoint(item);
                    }
                });

                // 冻结
                TextView tv_dongjie = helper.getView(R.id.tv_group_status);
                // Status 19 shows the unfreeze label in green on the plain background; any other
                // status shows the freeze label in white on red. dongjie flips the status between
                // 19 and 10.
                tv_dongjie.setText(item.getStatus() == 19 ? "解冻" : "冻结");
                tv_dongjie.setTextColor(getColor(item.getStatus() == 19 ? R.color.c_29C449 : R.color.white));
                tv_dongjie.setBackground(getDrawable(item.getStatus() == 19 ? R.drawable.bg_18_circle : R.drawable.bg_18_circle_red));
                tv_dongjie.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirmation text is chosen by the same status check as the label,
                        // so it always matches the action the button shows.
                        IOSDialogUtil.showAlert(mContext, null, item.getStatus() == 19 ? "确定解除冻结吗？" : "确定冻结该群吗？", getResources().getString(R.string.cancel),
                                (dialog, which) -> dialog.dismiss(), getResources().getString(R.string.ok),
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    dongjie(item);
                                }, false);
                    }
                });
            }
        };

        rvChatList.setAdapter(mAdapter);
        // Gives the adapter the data list instance itself; later changes to data need only
        // notifyDataSetChanged, never another setNewInstance.
        mAdapter.setNewInstance(data);
    }

    @Override
    public void initListener() {
        // Setting empty text fires the TextWatcher below, which calls search("") and so restores
        // the full list before the cancel button hides.
        tvCancel.setOnClickListener(view -> {
            etSearch.setText("");
            tvCancel.setVisibility(View.GONE);
        });

        // 清空按钮的点击
        mIvClear.setOnClickListener(view -> etSearch.setText(""));
        // The cancel button appears on focus or tap and is hidden only by tapping it.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvCancel.setVisibility(View.VISIBLE);
                }
            }
        });

        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvCancel.setVisibility(View.VISIBLE);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the text has non-blank content.
                if (StringUtils.isBlank(s.toString())) {
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                }
                // Filtering runs on every edit, not only when the search key is pressed.
                search(s.toString());
            }
        });

        // The IME search key re-runs the filter and hides the keyboard only for non-blank text;
        // returning false leaves the action to the default handling.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (StringUtils.isNotBlank(etSearch.getText().toString())) {
                    search(etSearch.getText().toString());
                    //隐藏软件盘
                    hideKeyboard(etSearch.getWindowToken());
                }
            }
            return false;
        });
    }

    @Override
    public void initData() {

    }

    /**
     * @Description 加载全部群
     */
    @Override
    public void loadData() {
        getALlGroup();
    }

    @Override
    public void onLoad(List<ChannelBean> channelBeans) {

    }

    @Override
    public void onLoadFail(String msg) {
    }


    /**
     * Rebuilds data from dataOrg. An exact group-number match wins: it empties data, keeps only
     * that group and stops scanning, dropping name matches found before it. Otherwise groups whose
     * non-blank name contains the text are kept in list order. Example: text "88" with A(name
     * "88club") before B(groupNum "88") gives only B; without B it gives A.
     */
    private void search(String text) {
        data.clear();
        if (StringUtils.isNotBlank(text)) {
            for (ChannelBean bean : dataOrg) {
                if (text.equals(bean.getGroupNum())) {
                    data.clear();
                    data.add(bean);
                    break;
                } else if (StringUtils.isNotBlank(bean.getName()) && bean.getName().contains(text)) {
                    data.add(bean);
                }
            }
        } else {
            data.addAll(dataOrg);
        }
        // Redraws after every call, including the blank-text case that copies back all of dataOrg.
        mAdapter.notifyDataSetChanged();
    }

    // region 群

    /**
     * 获取全部群
     */
    public void getALlGroup() {
        // Replaces both lists with the server result; a null result or null data leaves them as
        // they were. data is reset to every group even if search text is still in the field.
        GroupApiFactory.getInstance().getAllChannelAdmin()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<List<ChannelBean>>>() {
                    @Override
                    protected void onSuccess(CommonResult<List<ChannelBean>> result) {
                        if (result == null || result.getData() == null) return;
                        dataOrg.clear();
                        dataOrg.addAll(result.getData());
                        data.clear();
                        data.addAll(result.getData());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                    }
                });
    }

    /**
     * 提示选择的最多的积分
     */
    private void chooseMaxDoudou(ChannelBean item) {
        // Ignores the tap while the picker from an earlier tap is still showing, so only one wheel
        // dialog is open at a time.
        if (singleRowPicker != null && singleRowPicker.isShowing())
            return;
        List<String> list = new ArrayList<>();
        list.add(2 + "万");
        list.add(6 + "万");
        list.add(10 + "万");
        list.add(20 + "万");
        singleRowPicker = DialogUtil.showWheelAlert(this, list, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Wheel index maps to points: 0 gives 1*20*1000 = 20000 (2万), 1 gives 60000, 2
                // gives 100000 and 3 gives 200000, matching the labels since 万 is 10,000. Any
                // other index sets nothing and only closes the dialog.
                if (which == 0) {
                    setMaxDoudou(item, 1 * 20 * 1000);
                } else if (which == 1) {
                    setMaxDoudou(item, 3 * 20 * 1000);
                } else if (which == 2) {
                    setMaxDoudou(item, 5 * 20 * 1000);
                } else if (which == 3) {
                    setMaxDoudou(item, 10 * 20 * 1000);
                }
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * Last wheel dialog opened by chooseMaxDoudou, kept only for the reopen guard there.
     */
    private Dialog singleRowPicker;

    /**
     * 设置群的最大优惠券点数
     */
    public void setMaxDoudou(ChannelBean item, int max) {
        // Sends the new cap for the group id; pointMax on the row changes only after the server
        // accepts it, so on failure the old value stays on screen.
        RedApiFactory.getInstance().setMaxPoint(item.getId(), max)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<Object>>() {
                    @Override
                    protected void onSuccess(CommonResult<Object> result) {
                        item.setPointMax(max);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                    }
                });
    }

    /**
     * 冻结群解冻群
     */
    public void dongjie(ChannelBean item) {
        KProgressHUD progressHUD = ProgressHUD.show(mActivity);
        progressHUD.show();
        // Requests the opposite state: 19 becomes 10 and any other status becomes 19. The same
        // expression updates the item on success, so the row label flips with it.
        GroupApiFactory.getInstance().setChatChannelStatus(item.getId(), (item.getStatus() == 19 ? 10 : 19))
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<Object>>() {
                    @Override
                    protected void onSuccess(CommonResult<Object> result) {
                        // The progress HUD is dismissed on both the success and the failure path.
                        progressHUD.dismiss();
                        ToastUtils.show("冻结成功");
                        item.setStatus((item.getStatus() == 19 ? 10 : 19));
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                        progressHUD.dismiss();
                    }
                });
    }

    /**
     * 群解散
     */
    public void jiesan(ChannelBean item) {
        KProgressHUD progressHUD = ProgressHUD.show(mActivity);
        progressHUD.show();

        // Disbands by group id and owner id; on success the same ChannelBean instance is removed
        // from both lists, so it leaves the view and later search results.
        GroupApiFactory.getInstance().disbandGroup(item.getId(), item.getOwnerId())
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map result) {
                        progressHUD.dismiss();
                        ToastUtils.show("解散成功");
                        data.remove(item);
                        dataOrg.remove(item);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                        progressHUD.dismiss();
                    }
                });
    }

    /**
     * 查询群优惠券
     */
    public void queryPoint(ChannelBean bean) {
        KProgressHUD progressHUD = ProgressHUD.show(mActivity);
        progressHUD.show();
        RedApiFactory.getInstance().getGroupTotalPoint(bean.getId())
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map<Object, Object>>() {
                    @Override
                    protected void onSuccess(Map<Object, Object> result) {
                        progressHUD.dismiss();
                        // The total comes back under the "data" key and is cast to Double; when it
                        // is absent no dialog appears, only the HUD closes.
                        Double data = (Double) result.get("data");
                        if (data != null) {
                            // Both dialog buttons only dismiss; the dialog is just for display.
                            IOSDialogUtil.showAlert(mContext, null, "当前群优惠券:" + StringUtils.formatPrice(data), getResources().getString(R.string.cancel),
                                    (dialog, which) -> dialog.dismiss(), getResources().getString(R.string.ok),
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                    }, false);
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        progressHUD.dismiss();
                        super.onFail(message);
                    }
                });
    }

    // endregion 群

    // region 点击跳转聊天页面的方法

    private void toChat(String userId) {
        // Admin accounts cannot start a private chat and stop here with a toast.
        if (WeTalkCacheUtil.isAdmin()) {
            ToastUtils.show("官方号不能私聊，请登录客服号！");
            return;
        }
        // Friend status comes from the locally stored user; a user not found locally counts as not
        // a friend and goes through addFriend.
        MUserInfo user = UserRepository.getInstance().queryUserById(userId);
        boolean isFriend = false;
        if (user != null) {
            isFriend = user.isFriend();
        }
        if (isFriend) {
            enterChatActivity2(user);
        } else {
            KProgressHUD progressHUD = ProgressHUD.show(mActivity);
            progressHUD.show();
            // Adds the owner as a friend, then in flatMap stores the returned target user in the
            // local DB before the result reaches the subscriber, which opens the chat from that
            // same ContentBean.
            ContactApiFactory.getInstance().addFriend("USERNAME", userId, 2, null)
                    .flatMap(bean -> {
                        /*
                         * 保存好友信息
                         */
                        MUserInfo targetUser = bean.getTargetUser();
                        if (targetUser != null) {
                            MUserInfoDB iMUserInfoDB = ObjUtil.convert(targetUser);
                            ChatContactDto chatContactDto = new ChatContactDto();
                            // The DTO copies the relationship fields from the add-friend result;
                            // the custom name and its pinyin are copied only when the revise flag
                            // is set.
                            chatContactDto.setReviseFlag(bean.isReviseFlag());
                            chatContactDto.setLabel(bean.getLabel());
                            if (bean.isReviseFlag()) {
                                chatContactDto.setTargetUserName(bean.getTargetUserName());
                                chatContactDto.setTargetUserNamePinyin(bean.getTargetUserNamePinyin());
                            }

                            chatContactDto.setStatus(bean.getStatus());
                            chatContactDto.setAddedFrom(bean.getAddedFrom());
                            if (bean.getPrivateChannel() != null) {
                                chatContactDto.setChatChannelDto(bean.getPrivateChannel());
                            }

                            // The built ChatContactDto is attached to the DB record and to the
                            // user only when the returned user has none, so an existing one is
                            // kept.
                            if (targetUser.getChatContactDto() == null && iMUserInfoDB != null) {
                                iMUserInfoDB.setChatContactDto(JSONUtil.toJson(chatContactDto));
                            }
                            if (targetUser.getChatContactDto() == null) {
                                targetUser.setChatContactDto(chatContactDto);
                            }
                            LocalRepository.getInstance().saveMUserInfoDB(iMUserInfoDB);
                        }
                        return RxSchedulerUtils.createData(bean); //转化一下数据
                    }).compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<ContentBean>() {
                        @Override
                        protected void onSuccess(ContentBean result) {
                            progressHUD.dismiss();
                            enterChatActivity(result);
                        }

                        @Override
                        protected void onFail(String message) {
                            progressHUD.dismiss();
                            ToastUtils.show(message);
                        }
                    });
        }
    }

    /**
     * Without a target user or a private channel nothing opens. The conversation takes its channel
     * from the private channel of the friend result.
     */
    private void enterChatActivity(ContentBean channelDto) {
        MUserInfo publicUser = channelDto.getTargetUser();
        if (publicUser == null || channelDto.getPrivateChannel() == null) {
            return;
        }
        BCConversation item = new BCConversation();
        item.setTitle(publicUser.getDisplayName(""));
        // Image URL and image id are both set to the same resolved file URL of the user's photo.
        item.setImageUrl(GetFileUrlUtil.getFileUrl(publicUser.getPhotoFileId()));
        item.setImageId(GetFileUrlUtil.getFileUrl(publicUser.getPhotoFileId()));
        item.setChannelId(channelDto.getPrivateChannel().getId());
        item.setChannel(channelDto.getPrivateChannel());
        item.setPublicUser(publicUser);

        Intent intent = new Intent();
        intent.setClass(mContext, ChatActivity.class);
        intent.putExtra("BCConversation", item);
        startActivityWithAnim(intent);
    }

    private void enterChatActivity2(MUserInfo publicUser) {
        if (publicUser == null) {
            return;
        }
        BCConversation item = new BCConversation();
        // Conversation fields are filled from the local contact for this user id; when no contact
        // row exists the intent still starts, with an unfilled conversation.
        ContactDBBean contactByFriendId = LocalRepository.getInstance().getContactByFriendId(publicUser.getId());
        if (contactByFriendId != null) {
            ContentBean contentBean = ObjUtil.convert(contactByFriendId);
            item.setTitle(contentBean.getTargetUserName());
            // The avatar URL comes from the contact's stored target user, while imageId comes from
            // the passed-in publicUser.
            item.setImageUrl(GetFileUrlUtil.getFileUrl(contentBean.getTargetUser().getPhotoFileId()));
            item.setImageId(GetFileUrlUtil.getFileUrl(publicUser.getPhotoFileId()));
            item.setChannelId(contentBean.getPrivateChannel().getId());
            item.setChannel(contentBean.getPrivateChannel());
            item.setPublicUser(contentBean.getTargetUser());
        }
        Intent intent = new Intent();
        intent.setClass(mContext, ChatActivity.class);
        intent.putExtra("BCConversation", item);
        startActivityWithAnim(intent);
    }

    // endregion 点击跳转聊天页面的方法
}
