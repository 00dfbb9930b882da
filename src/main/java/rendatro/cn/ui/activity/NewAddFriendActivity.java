package rendatro.cn.ui.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvelor.framework.utils.PermissionUtil;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.presenter.NewAddFriendPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;

/**
 * Add-friend entry: the search row opens NewSearchFriendActivity, the scan row the QR scanner.
 */
public class NewAddFriendActivity extends BaseMvpActivity<NewAddFriendPresenter> implements LoadCallBack<Object> {

    ImageView ivBack;
    TextView tvAddFriend;
    LinearLayout llGoSearch;
    LinearLayout llScan;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_add_friend;
    }

    @Override
    public NewAddFriendPresenter setPresenter() {
        return new NewAddFriendPresenter(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(v -> finishActivityWithAnim());
        llGoSearch.setOnClickListener(v -> startActivityWithAnim(new Intent(mContext, NewSearchFriendActivity.class)));
        llScan.setOnClickListener(v -> {
            if (PermissionUtil.verifyCameraPermission(mActivity)) {
                startActivityWithAnim(new Intent(mContext, QRCodeScanActivity.class));
            } else {
                PermissionUtil.registerPermissionsCallBack(new PermissionUtil.onRequestPermissionsResultCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> permissions, boolean isAllPermissionGranted) {
                        startActivityWithAnim(new Intent(mContext, QRCodeScanActivity.class));
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> permissions, boolean isAllDenied) {
                    }
                }, 2);
            }
        });
    }

    @Override
    public void onLoad(Object data) {
    }

    @Override
    public void onLoadFail(String message) {
    }
}
