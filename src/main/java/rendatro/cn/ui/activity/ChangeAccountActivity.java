/*
 * Lists the signed-in account first, then the other saved account records, and lets the user
 * delete a record, switch to one, or use the footer to log out so that another account can be
 * added. loadData fills the shared data list after initView has handed it to the adapter, and each
 * change to the list is followed by notifyDataSetChanged. Switching ends the current session,
 * stores the phone, phone code and an empty email as login hints, and logs in again with the
 * record's stored password. On success the new session is cached and the app restarts at the
 * splash screen; on failure it logs out.
 */
package rendatro.cn.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.MUserSetting;
import rendatro.cn.model.bean.common.LoginOutReason;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class ChangeAccountActivity extends BaseMvpActivity implements LoadCallBack<MUserInfo> {

    @BindView(R.id.rv_chatList)
    RecyclerView rvChatList;

    private BaseQuickAdapter<MUserInfo, BaseViewHolder> mAdapter;
    private KProgressHUD mProgressHUD;
    /**
     * Holds the switch-confirmation dialog while it is open; a non-null value stops a second
     * dialog from stacking on repeated taps, and both buttons reset it.
     */
    private Dialog mDialog;
    /**
     * The list the adapter shows; loadData, the delete button and changeAccount all change it and
     * then notify the adapter.
     */
    protected List<MUserInfo> data = new ArrayList<>();

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rvChatList.setLayoutManager(manager);
        mAdapter = new BaseQuickAdapter<MUserInfo, BaseViewHolder>(R.layout.item_account) {
            @Override
            protected void convert(BaseViewHolder holder, MUserInfo item) {
                RoundedImageView avatar = holder.getView(R.id.riv_avatar);
                String imageUrl = item.getPhotoFileId();
                GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(imageUrl), avatar, R.drawable.icon_default_avatar);
                holder.setText(R.id.tv_name, item.getNickname());
                holder.setText(R.id.tv_phone, "+" + item.getPhoneCode() + item.getPhone());
                TextView tvDelete = holder.getView(R.id.tv_delete);
                // A row counts as the current account when its id equals the cached person id;
                // that row is labelled as in use in green, and every other row gets a red delete
                // label.
                if (WeTalkCacheUtil.readPersonID().equals(item.getId())) {
                    tvDelete.setText("当前使用");
                    tvDelete.setTextColor(mActivity.getColor(R.color.c_29C449));
                }else {
                    tvDelete.setText("删除");
                    tvDelete.setTextColor(mActivity.getColor(R.color.c_E46E58));
                }
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current-account check runs again at click time rather than reusing
                        // the result from binding; on the current row this label only closes the
                        // screen.
                        if (!WeTalkCacheUtil.readPersonID().equals(item.getId())) {
                            IOSDialogUtil.showAlert(mActivity, "温馨提示", "确定你删除这个账号记录吗？", getString(R.string.cancel), (dialog, which) -> {
                                dialog.dismiss();
                            }, "确定", (dialog, which) -> {
                                dialog.dismiss();
                                // The record is removed both from the saved list and from the list
                                // on screen, then the whole list is redrawn.
                                WeTalkCacheUtil.deleteOneMyUserInfoList(item);
                                data.remove(item);
                                mAdapter.notifyDataSetChanged();
                            }, false);
                        } else {
                            finish();
                        }

                    }
                });

                holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the current account has nothing to switch to, so the screen just
                        // closes.
                        if (WeTalkCacheUtil.readPersonID().equals(item.getId())) {
                            finish();
                            return;
                        }
                        if (mDialog == null) {
                            mDialog = IOSDialogUtil.showAlert(mContext, null, "确定切换账号吗？", getResources().getString(R.string.cancel), ((dialog, which) -> {
                                dialog.dismiss();
                                mDialog = null;
                            }), getResources().getString(R.string.ok), ((dialog, which) -> {
                                dialog.dismiss();
                                mDialog = null;
                                changeAccount(item);
                            }), false);
                        }
                    }
                });
            }
        };
        rvChatList.setAdapter(mAdapter);
        mAdapter.setNewInstance(data);
        // The footer row sits after all account rows and logs out with the self-quit reason.
        View footView = getLayoutInflater().inflate(R.layout.item_add_account, null);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeTalkCacheUtil.loginOut(LoginOutReason.SelfQuit);
            }
        });
        mAdapter.addFooterView(footView);
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_account;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void loadData() {
        MUserInfo user = WeTalkCacheUtil.readUserInfo();
        // With no cached current user the list stays empty and the adapter is not notified.
        if (user == null) return;
        List<MUserInfo> listData = WeTalkCacheUtil.readMyUserInfoList();
        data.add(user);
        if (listData != null && listData.size() > 0) {
            for (MUserInfo userInfo : listData) {
                // Example: saved records [A, B, C] with B signed in give data [B, A, C]. Only the
                // first record with a matching id is removed, and the break also ends the for-each
                // before the changed list is iterated again, which would throw
                // ConcurrentModificationException.
                if (user.getId().equals(userInfo.getId())) {//如果保存的数据中有当前正在使用的数据则把他从保存的数据中移除
                    listData.remove(userInfo);
                    break;
                }
            }
            data.addAll(listData);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void changeAccount(MUserInfo user) {
        // The phone is read from the app cache under a key equal to the record's own phone number.
        // If that entry or the stored password is blank, the record cannot be used to log in, so
        // it is deleted and an expiry message is shown without touching the current session.
        String loginPhone = CacheAppData.read(null, user.getPhone(), "");
        String loginPassword = user.getUserPassword();
        if (StringUtils.isBlank(loginPhone) || StringUtils.isBlank(loginPassword)) {
            WeTalkCacheUtil.deleteOneMyUserInfoList(user);
            data.remove(user);
            mAdapter.notifyDataSetChanged();
            ToastUtils.show("你的账号记录已过期");
            return;
        }
        // From this point the current session has been logged out, so both the success and failure
        // paths below have to leave the app in a usable state.
        WeTalkCacheUtil.loginOut(LoginOutReason.ChangeAccount);
        CacheAppData.keep(null, "LoginPhone", loginPhone);
        CacheAppData.keep(null, "LoginPhoneCode", user.getPhoneCode());
        CacheAppData.keep(null, "login_email", "");
        // The progress dialog is created on first use and shown again on later switches.
        if (mProgressHUD == null) {
            mProgressHUD = ProgressHUD.show(mContext, "请求中");
        } else {
            mProgressHUD.show();
        }
        String code = user.getPhoneCode();
        UserApiFactory.getInstance()
                .pwdLogin(code, loginPhone, loginPassword)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<MUserBean>() {
                    @Override
                    protected void onSuccess(MUserBean o) {
                        mProgressHUD.dismiss();
                        // Only a response with a user and a non-blank auth key is applied;
                        // otherwise the dialog closes and the screen stays as it is, after the
                        // logout above.
                        if (o.getUser() != null) {
                            if (StringUtils.isNotBlank(o.getUser().getAuthKey())) {
                                MUserInfo user = o.getUser();
                                // VIP status and real name come from the response wrapper, not the
                                // user object, so they are copied onto the user before it is
                                // cached.
                                user.setVip(o.getVip());
                                user.setUserRealName(o.getUserRealName());
                                WeTalkCacheUtil.keepToken(user.getAuthKey());
                                WeTalkCacheUtil.keepPersonID(user.getId());
                                WeTalkCacheUtil.keepUserInfo(user);
                                // Rewrites the phone-keyed entry that changeAccount reads first,
                                // so this record stays usable for the next switch.
                                CacheAppData.keep(null, user.getPhone(), loginPhone);
                                MUserSetting userSetting = MUserSetting.createDefault();
                                userSetting.init(o);
                                WeTalkCacheUtil.keepUserSetting(userSetting);
                                // The app's screens are closed and the splash screen is opened, so
                                // the app starts again under the new session.
                                AppUtils.getApplication().exit();
                                AppRouterUtil.toSplashActivity(mContext);
                            }
                        }

                    }

                    @Override
                    protected void onFail(String s) {
                        // On failure the same login hints are stored again, an expiry message is
                        // shown, and the app logs out with the self-quit reason.
                        super.onFail(s);
                        mProgressHUD.dismiss();
                        ToastUtils.show("你的账号记录已过期");
                        CacheAppData.keep(null, "LoginPhone", loginPhone);
                        CacheAppData.keep(null, "LoginPhoneCode", user.getPhoneCode());
                        CacheAppData.keep(null, "login_email", "");
                        WeTalkCacheUtil.loginOut(LoginOutReason.SelfQuit);
                    }
                });

    }


    @Override
    public void onLoad(MUserInfo o) {

    }

    @Override
    public void onLoadFail(String error) {

    }
}
