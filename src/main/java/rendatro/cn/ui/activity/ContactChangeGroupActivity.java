/*
 * Lets the user move the contact passed in the intent into another contact group, create a new
 * group and move the contact into it, or remove the contact from its group. initData reads the
 * user from the intent and loads the local contact record, and the group tag on that record marks
 * the current group. initView builds the list adapter over the shared data list, so it must run
 * before loadData, which refreshes that adapter. loadData shows the cached groups first and then
 * replaces them with the server list. Each successful move or removal updates the local record,
 * saves it, redraws the list and posts a FriendInfoEvent on RxBus.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.IOSEditDialogUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.FriendInfoEvent;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ContactGroupBean;
import rendatro.cn.model.dao.DBFactory;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class ContactChangeGroupActivity extends BaseMvpActivity {

    @BindView(R.id.ll_add_group)
    LinearLayout ll_add_group;
    @BindView(R.id.ll_delete_group)
    LinearLayout ll_delete_group;
    @BindView(R.id.rv_groupList)
    RecyclerView rv_groupList;
    /**
     * The user whose group is being changed, taken from the "UserInfo" intent extra, and that
     * user's local contact record. The record's group tag is treated as the current group
     * throughout.
     */
    MUserInfo mMUserInfo;
    ContactDBBean contactDBBean;
    /**
     * The adapter receives this same list through setNewInstance. Refreshes therefore change it in
     * place with clear and addAll, followed by notifyDataSetChanged.
     */
    protected List<ContactGroupBean> data = new ArrayList<>();
    private BaseQuickAdapter<ContactGroupBean, BaseViewHolder> mAdapter;
    /**
     * Created on the first request and reused by both moveToGroup and deleteContactGroup.
     */
    private KProgressHUD mProgressHUD;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_group_change;
    }

    @Override
    public BasePresenter setPresenter() {
        // There is no presenter, and every request goes straight through ContactApiFactory.
        return null;
    }

    @Override
    public void initData() {
        mMUserInfo = (MUserInfo) getIntent().getSerializableExtra("UserInfo");
        // Every later group comparison dereferences contactDBBean, so a local contact record must
        // exist for this user id.
        contactDBBean = DBFactory.getContactDao().queryByUserId(mMUserInfo.getId());
    }

    @Override
    public void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false);
        rv_groupList.setLayoutManager(manager);

        mAdapter = new BaseQuickAdapter<ContactGroupBean, BaseViewHolder>(R.layout.item_contact_group_change) {
            @Override
            protected void convert(BaseViewHolder holder, ContactGroupBean item) {
                holder.setText(R.id.tv_name, item.getName());
                // The check mark appears only on the row whose id equals the stored group tag. For
                // example, with group ids "a" and "b" and the tag "b", only the second row is
                // marked.
                holder.setVisible(R.id.iv_selected, item.getId().equals(contactDBBean.getGroupTag()));
                // The listener is set again on every bind because holders are recycled. This keeps
                // the captured item matched to the row's current group.
                holder.getView(R.id.ll_group_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击当前所在分组
                        if (item.getId().equals(contactDBBean.getGroupTag())) {
                            return;
                        }
                        // The contact is moved by its target user id, not by the id of the user
                        // passed in the intent.
                        moveToGroup(item.getId(), contactDBBean.getTargetUserId());
                    }
                });
            }
        };

        rv_groupList.setAdapter(mAdapter);
        mAdapter.setNewInstance(data);
    }

    @Override
    public void initListener() {
        //加入新分组(弹窗，调接口，成功后刷新数据并移入新分组)
        ll_add_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback dismisses the dialog before checking anything. It creates a group
                // only when confirm was pressed and the input is not blank, so cancel or empty
                // input does nothing.
                IOSEditDialogUtil.showAlert(mContext,"","添加到新分组",getResources().getString(R.string.dialog_cancel),getResources().getString(R.string.dialog_confirm), (dialog, okButton, input) -> {
                    dialog.dismiss();
                    //success
                    if (okButton && StringUtils.isNotBlank(input)) {
                        ContactApiFactory.getInstance().createContactGroup(input)
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<CommonResult<Map>>() {
                                    @Override
                                    protected void onSuccess(CommonResult<Map> result) {
                                        //刷新分组列表
                                        loadData();
                                        // The new group's id is read from the "id" key of the
                                        // response map and cast to String.
                                        String groupId = (String) result.getData().get("id");
                                        //调接口，传当前新建分组id，和好友userId
                                        moveToGroup(groupId, contactDBBean.getTargetUserId());
                                    }

                                    @Override
                                    protected void onFail(String message) {
                                        ToastUtils.show(message);
                                    }
                                });
                    }

                },true);

            }
        });

        ll_delete_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IOSDialogUtil.showAlert(mActivity,"温馨提示", "确定将该账号移出分组？",
                        getString(R.string.cancel), (dialog, which) -> {
                            dialog.dismiss();
                        }, "确定", (dialog, which) -> {
                            dialog.dismiss();
                            //移出分组
                            deleteContactGroup(contactDBBean.getGroupTag(), contactDBBean.getTargetUserId());
                        },false);
            }
        });
    }

    @Override
    public void loadData() {
        // Cached groups are shown at once so the list is not empty while the request runs.
        List<ContactGroupBean> contactGroupList = WeTalkCacheUtil.getContactGroupList();
        data.clear();
        data.addAll(contactGroupList);
        mAdapter.notifyDataSetChanged();

        //调接口请求分组
        ContactApiFactory.getInstance().getContactGroupList()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<List<ContactGroupBean>>>() {
                    @Override
                    protected void onSuccess(CommonResult<List<ContactGroupBean>> result) {
                        // The server list replaces the cache even when its data is null. In that
                        // case the on-screen list is emptied.
                        WeTalkCacheUtil.setContactGroupList(result.getData());
                        data.clear();
                        if (result.getData() != null) {
                            data.addAll(result.getData());
                        }
                        mAdapter.notifyDataSetChanged();


                    }

                    @Override
                    protected void onFail(String message) {
                        ToastUtils.show(message);
                    }
                });

    }

    //移动到其他分组
    public void moveToGroup(String groupTag,String targetUserId) {
        // The progress HUD is dismissed on both the success and the failure path.
        if (mProgressHUD == null) {
            mProgressHUD = ProgressHUD.show(mContext, "请求中");
        }
        mProgressHUD.show();
        ContactApiFactory.getInstance().moveContactToGroup(groupTag, targetUserId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<Map>>() {
                    @Override
                    protected void onSuccess(CommonResult<Map> result) {
                        //成功后发出FriendInfoEvent
                        mProgressHUD.dismiss();
                        FriendInfoEvent event = new FriendInfoEvent(mMUserInfo);
                        RxBus.getInstance().post(event);
                        //更新本地显示
                        contactDBBean.setGroupTag(groupTag);
                        DBFactory.getContactDao().save(contactDBBean);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(String message) {
                        mProgressHUD.dismiss();
                        ToastUtils.show(message);
                    }
                });
    }

    //移出当前分组
    public void deleteContactGroup(String groupTag,String targetUserId) {
        // A blank tag means the contact is in no group. The method reports success locally and
        // sends no request.
        if (StringUtils.isBlank(groupTag)) {
            ToastUtils.show("已移出分组");
            return;
        }
        if (mProgressHUD == null) {
            mProgressHUD = ProgressHUD.show(mContext, "请求中");
        }
        mProgressHUD.show();
        ContactApiFactory.getInstance().removeContactToGroup(groupTag, targetUserId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<Map>>() {
                    @Override
                    protected void onSuccess(CommonResult<Map> result) {
                        ToastUtils.show("移出分组成功");
                        mProgressHUD.dismiss();
                        //更新本地数据
                        contactDBBean.setGroupTag("");
                        DBFactory.getContactDao().save(contactDBBean);
                        mAdapter.notifyDataSetChanged();

                        FriendInfoEvent event = new FriendInfoEvent(mMUserInfo);
                        RxBus.getInstance().post(event);
                    }

                    @Override
                    protected void onFail(String message) {
                        mProgressHUD.dismiss();
                        ToastUtils.show(message);
                    }
                });
    }
}
