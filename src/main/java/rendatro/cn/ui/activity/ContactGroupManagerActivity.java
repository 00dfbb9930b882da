/*
 * Shows the user's contact groups in a vertical list and lets them add, rename and delete groups
 * through dialogs. The rows are backed by the shared data list. It is first filled from the cached
 * group list and then replaced by the server's list, which is also written back to the cache. Each
 * successful add, rename or delete request calls loadData2, which reloads the same way and then
 * posts a ContactEvent on RxBus. loadData dereferences mAdapter, so initView has to run before it.
 */
package rendatro.cn.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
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
import rendatro.cn.event.model.ContactEvent;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.contact.ContactGroupBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.WeTalkCacheUtil;

/**
 * 联系人分组管理
 */
public class ContactGroupManagerActivity extends BaseMvpActivity {

    @BindView(R.id.ll_add_group)
    LinearLayout ll_add_group;
    @BindView(R.id.rv_groupList)
    RecyclerView rv_groupList;
    /**
     * Built in initView, so it stays null until then. Every reload path calls notifyDataSetChanged
     * on it.
     */
    private BaseQuickAdapter<ContactGroupBean, BaseViewHolder> mAdapter;
    /**
     * Handed to the adapter with setNewInstance. Reloads then clear and refill this same instance
     * before notifying the adapter, so the reference itself is never replaced.
     */
    protected List<ContactGroupBean> data = new ArrayList<>();
    /**
     * Holds the delete confirmation that is currently open. While it is non-null, further delete
     * taps do nothing. Both of its buttons set it back to null.
     */
    Dialog mDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_group;
    }

    @Override
    public void initData() {

    }

    @Override
    public BasePresenter setPresenter() {
        // No presenter is used: every group request goes straight through ContactApiFactory from
        // this activity.
        return null;
    }

    @Override
    public void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv_groupList.setLayoutManager(manager);
        // convert binds one row. Its click listeners capture that row's bean, so a delete or
        // rename always acts on the id of the row that was tapped.
        mAdapter = new BaseQuickAdapter<ContactGroupBean, BaseViewHolder>(R.layout.item_contact_group) {
            @Override
            protected void convert(BaseViewHolder holder, ContactGroupBean bean) {
                holder.setText(R.id.tv_name, bean.getName());
                holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops a second tap from stacking another alert while one is showing. The
                        // guard only reopens once the cancel or OK handler has cleared mDialog.
                        if (null == mDialog) {
                            mDialog = IOSDialogUtil.showAlert(mContext, null, "确定删除该分组吗？", getResources().getString(R.string.cancel),
                                    (dialog, which) -> {
                                dialog.dismiss();
                                mDialog = null;
                            },
                                    getResources().getString(R.string.ok),
                                    (dialog, which) -> {
                                dialog.dismiss();
                                mDialog = null;
                                // The delete request is sent only after OK is pressed. On success
                                // the list is reloaded and the event is posted. On failure the
                                // server message is toasted and the rows stay as they were.
                                ContactApiFactory.getInstance().deleteContactGroup(bean.getId())
                                        .compose(RxSchedulerUtils::toSimpleSingle)
                                        .subscribe(new ResponseSubscriber<CommonResult<Map>>() {
                                            @Override
                                            protected void onSuccess(CommonResult<Map> data) {
                                                loadData2();
                                            }
                                            @Override
                                            protected void onFail(String message) {
                                                ToastUtils.show(message);
                                            }
                                        });
                            }, false);
                        }
                    }
                });
                holder.getView(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The rename dialog passes back isNext and the entered text s. The same
                        // dialog shape is reused for adding a group in initListener.
                        IOSEditDialogUtil.showAlert(mContext, "", "修改分组名称", getResources().getString(R.string.dialog_cancel), getResources().getString(R.string.dialog_confirm),
                                (dialog, isNext, s) -> {
                            dialog.dismiss();
                            // Only a confirmed, non-blank name reaches the server. Cancelling or
                            // entering only spaces just closes the dialog.
                            if (isNext && StringUtils.isNotBlank(s)){
                                ContactApiFactory.getInstance().updateContactGroupName(bean.getId(), s)
                                        .compose(RxSchedulerUtils::toSimpleSingle)
                                        .subscribe(new ResponseSubscriber<CommonResult<Map>>() {
                                            @Override
                                            protected void onSuccess(CommonResult<Map> data) {
                                                loadData2();
                                            }
                                            @Override
                                            protected void onFail(String message) {
                                                ToastUtils.show(message);
                                            }
                                        });
                            }
                        }, true);
                    }
                });
            }
        };
        rv_groupList.setAdapter(mAdapter);

        // Attaches the list while it is still empty. loadData later fills it in place.
        mAdapter.setNewInstance(data);
    }

    @Override
    public void initListener() {
        ll_add_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds a group with the typed name, under the same confirmed-and-non-blank rule as
                // renaming. Success triggers loadData2.
                IOSEditDialogUtil.showAlert(mContext, "", "添加分组", getResources().getString(R.string.dialog_cancel), getResources().getString(R.string.dialog_confirm),
                        (dialog, isNext, s) -> {
                    dialog.dismiss();
                    if (isNext && StringUtils.isNotBlank(s)){
                        ContactApiFactory.getInstance().createContactGroup(s).compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<CommonResult<Map>>() {
                                    @Override
                                    protected void onSuccess(CommonResult<Map> data) {
                                        loadData2();
                                    }
                                    @Override
                                    protected void onFail(String message) {
                                        ToastUtils.show(message);
                                    }
                                });
                    }
                }, true);
            }
        });
    }

    @Override
    public void loadData() {
        //首先从缓存中获取数据并显示
        List<ContactGroupBean> cacheData = WeTalkCacheUtil.getContactGroupList();
        // Clearing first keeps a repeated call from appending the cache a second time onto rows
        // already shown.
        data.clear();
        data.addAll(cacheData);
        mAdapter.notifyDataSetChanged();

        ContactApiFactory.getInstance().getContactGroupList().compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<List<ContactGroupBean>>>() {
                    @Override
                    protected void onSuccess(CommonResult<List<ContactGroupBean>> data) {
                        // The cache is overwritten with whatever the server returned before the
                        // rows are rebuilt. A null list leaves the screen empty.
                        WeTalkCacheUtil.setContactGroupList(data.getData());
                        ContactGroupManagerActivity.this.data.clear();
                        if (null != data.getData()){
                            ContactGroupManagerActivity.this.data.addAll(data.getData());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    // A failed request is silently ignored, so the cached rows from the first
                    // phase stay on screen.
                    @Override
                    protected void onFail(String message) {
                    }
                });
    }

    /**
     * Follows the same cache-then-server steps as loadData, and adds an RxBus post after the
     * server refresh. Every add, rename and delete success calls this method rather than loadData.
     */
    public void loadData2() {
        //首先从缓存中获取数据并显示
        List<ContactGroupBean> cacheData = WeTalkCacheUtil.getContactGroupList();
        data.clear();
        data.addAll(cacheData);
        mAdapter.notifyDataSetChanged();

        ContactApiFactory.getInstance().getContactGroupList().compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<List<ContactGroupBean>>>() {
                    @Override
                    protected void onSuccess(CommonResult<List<ContactGroupBean>> data) {
                        WeTalkCacheUtil.setContactGroupList(data.getData());
                        ContactGroupManagerActivity.this.data.clear();
                        if (null != data.getData()){
                            ContactGroupManagerActivity.this.data.addAll(data.getData());
                        }
                        mAdapter.notifyDataSetChanged();
                        // Posted only after a successful server reload, never after the cache-only
                        // phase or a failure.
                        RxBus.getInstance().post(new ContactEvent());
                    }
                    @Override
                    protected void onFail(String message) {
                    }
                });
    }
}
