package rendatro.cn.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.result.StorageUploadFileResult;
import com.belvelor.framework.base.RxBus;
import rendatro.cn.utils.SheetDialogUtil;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.RobotEvent;
import rendatro.cn.manager.Photo.PhotoManger;
import rendatro.cn.manager.S3UploadManager;
import rendatro.cn.manager.s3.MyResultListener;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.bean.RobotBean;
import rendatro.cn.model.repository.GroupRobotRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.widget.LoadingBtn;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;

/**
 * Adds a robot to group "ChannelId" ("GroupDisplayName" is shown): logo, name (edited in
 * RobotNameEditActivity), signature protection; the service terms must be accepted first.
 */
public class RobotAddActivity extends BaseMvpActivity {

    RoundedImageView rivAvatar;
    ImageView ivEditAvatar;
    SettingList slRobotName;
    SettingList slGroupName;
    SettingSwitch ssSignature;
    View rlSelected;
    CheckBox ivSelectedIcon;
    TextView tvServiceAgreement;
    LoadingBtn btnAdd;

    private String channelId;
    private String robotName = "";
    private String robotLogo = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_robot_add;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        channelId = getIntent().getStringExtra("ChannelId");
    }

    @Override
    public void initView() {
        slGroupName.setLanguageDes(getIntent().getStringExtra("GroupDisplayName"));
        updateAddButton();
    }

    @Override
    public void initListener() {
        PhotoManger.getInstance().registerPhotoCallBack(file -> uploadLogo(file));
        View.OnClickListener pickLogo = v -> {
            List<String> items = new ArrayList<>();
            items.add(getString(R.string.take_camera));
            items.add(getString(R.string.take_Album));
            SheetDialogUtil.showTextTitleAlert(mContext, null, items, getString(R.string.cancel), position -> {
                if (position == 0) {
                    PhotoManger.getInstance().openCamera(mActivity, true);
                } else if (position == 1) {
                    PhotoManger.getInstance().openAlbum(mActivity, true);
                }
            }, dialog -> dialog.dismiss());
        };
        rivAvatar.setOnClickListener(pickLogo);
        ivEditAvatar.setOnClickListener(pickLogo);
        slRobotName.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, RobotNameEditActivity.class);
            intent.putExtra("DisplayName", robotName);
            startActivityWithAnim(intent);
        });
        rlSelected.setOnClickListener(v -> {
            ivSelectedIcon.setChecked(!ivSelectedIcon.isChecked());
            updateAddButton();
        });
        ivSelectedIcon.setOnCheckedChangeListener((buttonView, isChecked) -> updateAddButton());
        tvServiceAgreement.setOnClickListener(v -> startActivityWithAnim(new Intent(mContext, RobotUseDocActivity.class)));
        btnAdd.setOnClickListener(v -> addRobot());
        addDisposable(RxBus.getInstance().toObservable(RobotEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event.isInitRobotName) {
                        robotName = event.robotName;
                        slRobotName.setLanguageDes(robotName);
                        updateAddButton();
                    }
                }));
    }

    private void updateAddButton() {
        btnAdd.setEnabled(!TextUtils.isEmpty(robotName) && ivSelectedIcon.isChecked());
    }

    private void uploadLogo(File file) {
        String name = UUID.randomUUID().toString() + ".jpg";
        S3UploadManager.getInstance().s3UploadFile(name, S3UploadManager.getInstance().getUserAvatarS3Path(), file, new MyResultListener<StorageUploadFileResult>() {
            @Override
            public void onResult(StorageUploadFileResult result) {
                robotLogo = GetFileUrlUtil.getFileUrl(result.getKey());
                GlideUtils.load(mContext, robotLogo, rivAvatar, R.drawable.icon_default_avatar);
            }

            @Override
            public void onError(StorageException exception) {
                ToastUtils.show(getString(R.string.load_fail));
            }
        });
    }

    private void addRobot() {
        if (btnAdd.isLoading()) return;
        btnAdd.setLoading(true);
        SessionApiFactory.getInstance().addRobot(channelId, robotLogo, robotName, ssSignature.isChecked())
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<RobotBean>() {
                    @Override
                    protected void onSuccess(RobotBean robotBean) {
                        btnAdd.setLoading(false);
                        GroupRobotRepository.getInstance().refreshRobots(channelId);
                        RobotEvent event = new RobotEvent();
                        event.addRobot = true;
                        RxBus.getInstance().post(event);
                        finishActivityWithAnim();
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                        btnAdd.setLoading(false);
                    }
                });
    }
}
