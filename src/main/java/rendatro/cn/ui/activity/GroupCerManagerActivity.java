/*
 * Lists groups waiting for certification review and lets the user approve or reject each one.
 * loadData fetches the list and appends it to data, which the adapter shows through
 * setNewInstance. Each row shows the group's avatar, name and number, plus certification details
 * parsed from the JSON in accessoryFiles; the row's image button parses that JSON again to open a
 * viewer over the attached image URLs. Approving or rejecting first asks for confirmation, then
 * calls setChatChannelCertificationStatus with 2 or 0, and on success drops the row from data.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kaopiz.kprogresshud.KProgressHUD;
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
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.im.ChannelCertificationInfo;
import rendatro.cn.model.bean.im.ChatChannelCertificationInformation;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.GroupCerChannelBean;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.GroupCerManagerPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.TimeUtls;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.imagevideo.CustomPreViewUI;
import rendatro.cn.widget.imagevideo.ViewerHelper;

public class GroupCerManagerActivity extends BaseMvpActivity<GroupCerManagerPresenter> implements LoadCallBack<GroupCerChannelBean> {
    @BindView(R.id.rv_chatList)
    RecyclerView rvChatList;
    private BaseQuickAdapter<GroupCerChannelBean, BaseViewHolder> mAdapter;
    /**
     * Shared with the adapter through setNewInstance, so changing this list and then calling
     * notifyDataSetChanged updates the rows.
     */
    protected List<GroupCerChannelBean> data = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_certification;
    }

    @Override
    public GroupCerManagerPresenter setPresenter() {
        return new GroupCerManagerPresenter(this);
    }

    @Override
    public void initView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvChatList.setLayoutManager(mLayoutManager);
        // convert runs each time a row is bound, so a reused row is fully rewritten from its item.
        mAdapter = new BaseQuickAdapter<GroupCerChannelBean, BaseViewHolder>(R.layout.item_group_cer) {
            @Override
            protected void convert(BaseViewHolder helper, final GroupCerChannelBean item) {
                final RoundedImageView imageView = helper.getView(R.id.riv_avatar);
                GlideUtils.load(mContext, item.getThumbnailId(),
                        imageView, R.drawable.icon_group_default);
                // A blank name shows the placeholder text instead.
                helper.setText(R.id.tv_name, StringUtils.isBlank(item.getName()) ? "该群未命名" : item.getName());
                helper.setText(R.id.tv_groupId, "群ID：" + item.getGroupNum());
                final ChatChannelCertificationInformation certificationInformation = item.getCertificationInformation();
                // Certification details arrive as a JSON string in accessoryFiles. If that string
                // is blank, the detail fields and the time stay empty.
                helper.setText(R.id.tv_cer_name, "");
                helper.setText(R.id.tv_phone, "");
                helper.setText(R.id.tv_address, "");
                helper.setText(R.id.tv_time, "");
                // The resets above matter because row views are reused; without them, a row with
                // no certification data would keep an earlier item's texts.
                if (certificationInformation != null && StringUtils.isNotBlank(certificationInformation.getAccessoryFiles())) {
                    final ChannelCertificationInfo bean = JSONUtil.toBean(certificationInformation.getAccessoryFiles(), ChannelCertificationInfo.class);
                    // When JSONUtil.toBean returns null, the three detail fields stay empty.
                    if (bean != null) {
                        helper.setText(R.id.tv_cer_name, "商户名称：" + bean.getName());
                        helper.setText(R.id.tv_phone, "手机号：" + bean.getPhone());
                        // Joins province, city and address with slashes; for example, A, B and C
                        // give 地址：A/B/C.
                        helper.setText(R.id.tv_address, "地址：" + bean.getProvice() + "/" + bean.getCity() + "/" + bean.getAddress());
                    }
                    // The time is shown whenever accessoryFiles is not blank, even if the JSON did
                    // not parse into a bean.
                    helper.setText(R.id.tv_time, "申请时间：" + TimeUtls.sjc_sj2(certificationInformation.getUpdatedAt()));
                }
                // Click listeners are set again on every bind, so each one acts on the item the
                // row currently shows.
                final TextView tv_image = helper.getView(R.id.tv_image);
                final TextView tv_pass = helper.getView(R.id.tv_pass);
                final TextView tv_refuse = helper.getView(R.id.tv_refuse);
                tv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads and parses the certification again at click time instead of
                        // reusing the bean from convert.
                        final ChatChannelCertificationInformation certificationInformation = item.getCertificationInformation();
                        if (certificationInformation != null && StringUtils.isNotBlank(certificationInformation.getAccessoryFiles())) {
                            final ChannelCertificationInfo bean = JSONUtil.toBean(certificationInformation.getAccessoryFiles(), ChannelCertificationInfo.class);
                            if (bean != null && bean.getImages() != null) {
                                List<MyMessage> list = new ArrayList<>();
                                for (String url : bean.getImages()) {
                                    MyMessage m = new MyMessage();
                                    m.setLoadNet(true);
                                    m.setType(ChatType.IMAGE_CHAT.getValue());
                                    m.setMessage(url);
                                    // Stores the URL's hashCode as a long. Going through String
                                    // gives the same number as a direct widening, negative hashes
                                    // included.
                                    m.setCreatedAtLong(Long.valueOf(String.valueOf(url.hashCode())));
                                    list.add(m);
                                }

                                // The viewer allows download but not delete or share.
                                CustomPreViewUI customPreViewUI = new CustomPreViewUI();
                                customPreViewUI.setCanDelete(false);
                                customPreViewUI.setCanDownLoad(true);
                                customPreViewUI.setCanShare(false);
                                // With no image URLs, nothing opens; otherwise the viewer starts
                                // on the first image.
                                if (!list.isEmpty()) {
                                    ViewerHelper.INSTANCE.provideImageViewerBuilder(mActivity, list.get(0), list, customPreViewUI).show();
                                }
                            }
                        }
                    }
                });
                tv_pass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel button only dismisses the dialog; pass runs only after the
                        // confirm button is pressed.
                        IOSDialogUtil.showAlert(mActivity, "温馨提示", "确定你要通过审核(" + item.getName() + ")这个群吗", getString(R.string.cancel), (dialog, which) -> dialog.dismiss(), "通过", (dialog, which) -> {
                            dialog.dismiss();
                            pass(item);
                        }, false);
                    }
                });
                tv_refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same confirmation flow as approval, but it leads to refuse.
                        IOSDialogUtil.showAlert(mActivity, "温馨提示", "确定你要拒绝(" + item.getName() + ")这个群吗", getString(R.string.cancel), (dialog, which) -> dialog.dismiss(), "拒绝", (dialog, which) -> {
                            dialog.dismiss();
                            refuse(item);
                        }, false);
                    }
                });
            }
        };
        rvChatList.setAdapter(mAdapter);
        mAdapter.setNewInstance(data);
    }

    @Override
    public void onLoad(GroupCerChannelBean obj) {

    }

    @Override
    public void onLoadFail(String error) {

    }

    @Override
    public void initData() {
    }

    @Override
    public void loadData() {
        UserApiFactory.getInstance().getCerGroupList()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<List<GroupCerChannelBean>>>() {
                    @Override
                    protected void onSuccess(@NonNull CommonResult<List<GroupCerChannelBean>> result) {
                        // Appends without clearing, so each call adds its results after any rows
                        // already listed.
                        data.addAll(result.getData());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(String msg) {
                        // super.onFail runs before the toast, so the base subscriber's handling
                        // comes first.
                        super.onFail(msg);
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * Shared by pass and refuse; once created, the HUD is shown again rather than recreated.
     */
    private KProgressHUD mProgressHUD;

    @Override
    public void initListener() {

    }

    /**
     * Shows the HUD and sends status 2 for this item's id. On success it removes the item and
     * reports success; on failure it hides the HUD and shows the error.
     */
    public void pass(GroupCerChannelBean item) {
        if (mProgressHUD != null) {
            mProgressHUD.show();
        } else {
            mProgressHUD = ProgressHUD.show(mActivity);
        }
        UserApiFactory.getInstance().setChatChannelCertificationStatus(item.getId(), 2)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(@NonNull Map map) {
                        mProgressHUD.dismiss();
                        // remove drops the first entry equal to item, and then the whole list is
                        // redrawn.
                        data.remove(item);
                        mAdapter.notifyDataSetChanged();
                        ToastUtils.show("审核成功");
                    }

                    @Override
                    protected void onFail(String msg) {
                        mProgressHUD.dismiss();
                        super.onFail(msg);
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * Same flow as pass, except that it sends status 0 and reports a rejection on success.
     */
    public void refuse(GroupCerChannelBean item) {
        if (mProgressHUD != null) {
            mProgressHUD.show();
        } else {
            mProgressHUD = ProgressHUD.show(mActivity);
        }
        UserApiFactory.getInstance().setChatChannelCertificationStatus(item.getId(), 0)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(@NonNull Map map) {
                        mProgressHUD.dismiss();
                        data.remove(item);
                        mAdapter.notifyDataSetChanged();
                        ToastUtils.show("拒绝成功");
                    }

                    @Override
                    protected void onFail(String msg) {
                        mProgressHUD.dismiss();
                        super.onFail(msg);
                        ToastUtils.show(msg);
                    }
                });
    }


}
