/*
 * Shows a list of RecallBean entries loaded by RecallPresenter and lets the user tick up to 50 of
 * them. Tapping the bottom bar opens the default SMS app, addressed to the ticked phone numbers
 * and prefilled with a share message. initData reads the share text and URL from the launching
 * intent, and initView binds the adapter to mMUsers. initListener keeps mSelected in step with the
 * tick boxes, and loadData asks the presenter, which answers through onLoad. When no entries
 * arrive, a helper panel replaces the list, and the share link is fetched asynchronously before
 * the SMS intent is built.
 */
package rendatro.cn.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.callback.CommonCallback1;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.RecallBean;
import rendatro.cn.presenter.RecallPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.RecallAdapter;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

/**
 * Implements LoadCallBack for its own presenter, so the results of getRecalls arrive in onLoad and
 * onLoadFail.
 */
public class RecallActivity extends BaseMvpActivity<RecallPresenter> implements LoadCallBack<List<RecallBean>> {
    /**
     * Intent extra key for a JSON object whose "url" and "text" entries become mShareUrl and
     * mShareText.
     */
    public static final String SHARE_JSON = "share_json";
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.rv_create_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.add_number)
    TextView mAddNumber;
    @BindView(R.id.id_query_contact_tip_tv)
    TextView mQueryContactTipTv;
    @BindView(R.id.id_query_contact_tv)
    TextView mQueryContactTv;
    @BindView(R.id.id_helper_tv)
    TextView mHelperTextView;
    @BindView(R.id.id_list_page_header)
    TextView mListPageHeader;
    @BindView(R.id.id_helper_container)
    LinearLayout mHelperContainerView;

    /**
     * Backing list handed to RecallAdapter; onLoad refills it in place, so the adapter keeps the
     * same reference.
     */
    private List<RecallBean> mMUsers;
    /**
     * Rows currently ticked, in tick order; its size drives the 50-row cap and the counter in
     * mAddNumber.
     */
    private List<RecallBean> mSelected;

    private RecallAdapter mAdapter;
    private LinearLayoutManager mManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recall;
    }

    @Override
    public RecallPresenter setPresenter() {
        return new RecallPresenter(this);
    }

    @Override
    public void initData() {
        mMUsers = new ArrayList<>();
        mSelected = new ArrayList<>();
        mRxPermissions = new RxPermissions(this);

        // When toBean yields null, both share fields stay null.
        Map map = JSONUtil.toBean(getIntent().getStringExtra(SHARE_JSON), Map.class);
        if(map != null) {
            mShareUrl = (String) map.get("url");
            mShareText = (String) map.get("text");
        }
    }


    private RxPermissions mRxPermissions;
    private String mShareUrl;
    private String mShareText;

    @Override
    public void initView() {
        mManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new RecallAdapter(mMUsers);
        mRecyclerView.setAdapter(mAdapter);
        // Because isReadContactsPermission returns false, the contact-query tip and button end up
        // visible here.
        updatePermissionsTips(isReadContactsPermission());
    }

    /**
     * Hides the contact-query tip and button when access is granted and shows them otherwise.
     */
    private void updatePermissionsTips(boolean isOpenAndGranted) {
        // Returns early if the views have not been bound yet.
        if(mQueryContactTv == null) return;
        updateViewVisibility(
                isOpenAndGranted ? View.GONE : View.VISIBLE,
                mQueryContactTipTv, mQueryContactTv
        );
    }

    /**
     * Returns false in every case, which also makes showHelper pick the query-contact text.
     */
    private boolean isReadContactsPermission() {
        return false;
    }

    private void requestContacts() {
    }

    private void showUserDataDialog() {
    }

    /**
     * Swaps the list area for the helper panel; onLoad calls this when the result is null or
     * empty.
     */
    private void showHelper() {
        mHelperTextView.setText(getString(isReadContactsPermission() ? R.string.recall_hurry_meet_friends : R.string.recall_query_contact));
        updateViewVisibility(View.VISIBLE, mHelperContainerView);

        updateViewVisibility(View.GONE, mLlBottom, mRecyclerView, mListPageHeader);
    }

    /**
     * Sets each given view to the requested visibility and skips views already at it; a null
     * varargs array does nothing.
     */
    private void updateViewVisibility(int visibility, View... views) {
        if(views == null) return;
        for (View view : views) {
            if(view.getVisibility() == visibility) continue;

            view.setVisibility(visibility);
        }
    }

    @Override
    public void initListener() {
        // Toggles the tapped row's box within the cap, then copies the box state into the bean and
        // into mSelected.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            CheckBox cb_add = view.findViewById(R.id.cb_add);
            //已选满50个时只允许取消选中
            if (mSelected.size() < 50) {
                cb_add.setChecked(!cb_add.isChecked());
            } else if (cb_add.isChecked()) {
                cb_add.setChecked(!cb_add.isChecked());
            } else {
                ToastUtils.show(getString(R.string.max_select_ten_friend));
            }

            // The bean follows the checkbox, so in the toast case it is written as unchecked and
            // the remove below finds nothing to drop.
            mMUsers.get(position).setChecked(cb_add.isChecked());

            if (mMUsers.get(position).isChecked()) {
                mSelected.add(mMUsers.get(position));
            } else {
                mSelected.remove(mMUsers.get(position));
            }
            // Refreshes the selection counter after every tap.
            numbers();
        });
    }

    @Override
    public void loadData() {
        // Calls getRecalls with false; the result comes back through onLoad.
        presenter.getRecalls(false);
    }

    @Override
    public void onLoad(List<RecallBean> recallBeans) {
        // Clearing and refilling the same list keeps the adapter bound to mMUsers.
        mMUsers.clear();
        if(recallBeans != null) mMUsers.addAll(recallBeans);
        mAdapter.notifyDataSetChanged();

        // The list is shown first, and the helper panel is restored below only when nothing
        // arrived.
        updateViewVisibility(View.GONE, mHelperContainerView);
        updateViewVisibility(View.VISIBLE, mLlBottom, mRecyclerView, mListPageHeader);

        if(recallBeans == null || (recallBeans != null && recallBeans.isEmpty())) {
            showHelper();
        }
    }

    @Override
    public void onLoadFail(String e) {
    }

    @OnClick({R.id.ll_bottom, R.id.id_query_contact_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_query_contact_tv:
                showUserDataDialog();
                break;
            case R.id.ll_bottom:
                // Nothing is sent unless at least one bean in mMUsers is ticked.
                if(!haveChecked()) {
                    return;
                }

                // Collects the phone numbers of ticked rows in the order they were ticked.
                List contacts = new ArrayList();
                for (RecallBean bean : mSelected) {
                    contacts.add(bean.getPhoneNumber());
                }

                // The progress HUD is dismissed in both the success and the error callback.
                KProgressHUD show = ProgressHUD.show(view.getContext());
                WeTalkCacheUtil.getShareUrl(mShareUrl, new CommonCallback1<String>() {
                    @Override
                    public void onSuccess(String result) {
                        show.dismiss();
                        // The message is the share text, then the resolved link, then a full stop;
                        // a blank link sends nothing.
                        if(StringUtils.isNotBlank(result)) {
                            sendSms(mActivity, mShareText + result + "。", contacts);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorText) {
                        show.dismiss();
                        // The toast is shown only while the activity exists and is not finishing.
                        if(mActivity != null && !mActivity.isFinishing()) {
             ToastUtils.show(mContext.getString(R.string.network_ex));
                        }
                    }
                });
                break;
        }
    }

    /**
     * Scans mMUsers rather than mSelected and returns true at the first ticked bean.
     */
    private boolean haveChecked() {
        for (RecallBean bean : mMUsers) {
            if (bean.isChecked()) {
                return true;
            }
        }

        return false;
    }


    /**
     * 更新选中数量显示
     */
    private void numbers() {
        // An empty selection hides the counter and clears its text instead of showing 0.
        if (mSelected.size() > 0) {
            mAddNumber.setVisibility(View.VISIBLE);
            mAddNumber.setText(mSelected.size() + "");
        } else {
            mAddNumber.setVisibility(View.GONE);
            mAddNumber.setText("");
        }
    }

    private void sendSms(Context context, String message, List<String> contacts) {
        Uri uri;
        // Recipients are joined with a comma when the manufacturer is Samsung (case-insensitive)
        // and with a semicolon otherwise; for example, 123 and 456 give smsto:123;456 on other
        // devices.
        String dataFormat = "Samsung".equalsIgnoreCase(Build.MANUFACTURER) ? "," : ";";

        if (contacts != null && contacts.size() > 0) {

            String recipients = TextUtils.join(dataFormat, contacts);
            uri = Uri.parse("smsto:" + recipients);
        } else {
            // With no numbers, the URI carries no recipients.
            uri = Uri.parse("smsto:");
        }

        Intent intent = new Intent();

        intent.setData(uri);
        // The "sms_body" extra carries the prefilled message text.
        intent.putExtra("sms_body", message);
        intent.setAction(Intent.ACTION_SENDTO);

        // On API 19 and above, the intent is limited to the reported default SMS package, so it
        // resolves only to that app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //4.4 and later
            String defaultSmsPkg = Telephony.Sms.getDefaultSmsPackage(context);

            if (defaultSmsPkg != null) {
                intent.setPackage(defaultSmsPkg);
            }
        }

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // If no app can handle the intent, the exception is logged and a toast is shown.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getString(R.string.tips_phone_not_have_app));
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves with the vertical finish animation instead of the default back handling.
        finishActivityWithVerticalAnim();
    }

}
