/*
 * Collects a new account's display name, gender and optional avatar after sign-up, then registers
 * it by phone or by email, as chosen by the LoginMethodType passed in the intent. register() reads
 * together the intent extras loaded in initData and the fields set by the name watcher, the gender
 * sheet and the avatar upload. A captured or picked photo arrives through the PhotoManger
 * callback. It is copied to a UUID-named file, previewed, uploaded, and its URL is kept in
 * photoFileId. Phone registration ends in onLoad, and email registration ends in the
 * EmailRepository listener.
 */
package rendatro.cn.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.result.StorageUploadFileResult;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.manager.Photo.PhotoInterface;
import rendatro.cn.manager.Photo.PhotoManger;
import rendatro.cn.manager.S3UploadManager;
import rendatro.cn.manager.s3.MyResultListener;
import rendatro.cn.model.bean.CountryBean;
import rendatro.cn.model.bean.LoginMethodType;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.RegisterByEmailResponse;
import rendatro.cn.model.repository.EmailRepository;
import rendatro.cn.presenter.LoginPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.AnalysisEvent;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.NameWatcher;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.TopBarView;

/**
 * Implements LoadCallBack, and setPresenter hands this activity to the LoginPresenter; onLoad
 * holds the steps that close a phone registration.
 */
public class PersonalInformationActivity extends BaseMvpActivity<LoginPresenter> implements LoadCallBack {

    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.bt_next)
    Button mBtNext;
    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.et_last_name)
    EditText mEtLastName;
    @BindView(R.id.add_avatar)
    TextView mAddAvatar;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.et_sex)
    TextView mEtSex;
    @BindView(R.id.tv_name_tips)
    TextView tvNameTips;

    /**
     * Only the gender is ever set on this object here. It stays null until the user picks from the
     * gender sheet, and it is then sent as the gender argument of both registration calls.
     */
    private MUserInfo mMUserInfo;
    /**
     * Chooses the branch in register(); it comes from the LoginMethodType extra, and only
     * PHONE_NUMBER and EMAIL send a request.
     */
    private LoginMethodType mLoginMethodType;
    /**
     * The empty default is replaced in initData by the phone extra, which gives null when that
     * extra is absent.
     */
    private String mPhone = "";
    private String mPhoneCode;
    private CountryBean mCountryBean;
    private String mEmail;
    private EmailRepository emailRepository;

    PhotoManger mPhotoManger;
    /**
     * Holds the uploaded avatar URL. It stays null until an upload succeeds, and register sends
     * whatever value it has at that moment.
     */
    private String photoFileId;
    /**
     * Passed unchanged from the evidence extra into both phone and email registration.
     */
    private String evidence;


    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_information;
    }

    @Override
    public LoginPresenter setPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void loadData() {

    }

    /**
     * Reads the sign-up context from intent extras; any key not supplied leaves its field null.
     * emailRepository must be created here before initListener sets its listener.
     */
    @Override
    public void initData() {
        emailRepository = new EmailRepository();
        mMUserInfo = new MUserInfo();
        mPhotoManger = PhotoManger.getInstance();
        Intent intent = getIntent();
        mLoginMethodType = (LoginMethodType) intent.getSerializableExtra("LoginMethodType");
        mPhone = intent.getStringExtra("phone");
        mPhoneCode = intent.getStringExtra("phoneCode");
        mEmail = intent.getStringExtra("Email");
        evidence = intent.getStringExtra("evidence");

        mCountryBean = (CountryBean) intent.getSerializableExtra("CountryBean");
        //埋点 注册用户信息
        AnalysisEvent.post(this, "register_user_info");
    }

    @Override
    public void initView() {
        // Hides both top-bar items. The right one still gets its label here, and initListener
        // gives it a click listener that calls register().
        mTopBar.getIv_back().setVisibility(View.INVISIBLE);
        mTopBar.getTv_right().setVisibility(View.INVISIBLE);
        mTopBar.getTv_right().setText(R.string.register_next);
    }

    @Override
    public void initListener() {

        //限制名字的长度
        mEtLastName.addTextChangedListener(new NameWatcher(mEtLastName, 20));

        // Runs after each edit: strips disallowed characters, then sets the clear icon, the
        // keyword tip and whether bt_next is enabled.
        mEtLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Allowed characters are digits, ASCII letters, underscore and the CJK ideograph
                // range. For example, "ab-c" fails the match, the replace gives "abc" and the
                // cursor moves to its end at 3.
                if (text.length() >= 1 && !text.matches("^[0-9_a-zA-Z_\u4e00-\u9fa5]+$")) {
                    // setText fires this watcher again, but the stripped text now matches, so the
                    // second pass skips this branch and does not loop.
                    mEtLastName.setText(text.replaceAll("[^0-9_a-zA-Z\u4e00-\u9fa5]", ""));
                    mEtLastName.setSelection(mEtLastName.getText().toString().length());
                }
                // An empty or whitespace-only name disables bt_next and hides the clear icon.
                if (StringUtils.isBlank(mEtLastName.getText().toString())) {
                    mBtNext.setEnabled(false);
                    mIvClear.setVisibility(View.GONE);
                } else {
                    String name = mEtLastName.getText().toString();
                    // checkKeyWord drops spaces and ignores case, so "My Talk" becomes "MyTalk"
                    // and is found; the tip then shows and bt_next stays disabled.
                    boolean findResult = checkKeyWord(name, "talk");
                    if (findResult) {
                        tvNameTips.setVisibility(View.VISIBLE);
                        tvNameTips.setText(R.string.name_tips);
                    } else {
                        tvNameTips.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotBlank(name) && !findResult) {
                        mBtNext.setEnabled(true);
                    } else {
                        mBtNext.setEnabled(false);
                    }
                    mIvClear.setVisibility(View.VISIBLE);
                }
            }
        });

        // Gives the hidden top-bar item the same action as bt_next.
        mTopBar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }


        });
        // Registered on the shared PhotoManger instance; each file it delivers from the camera or
        // the album goes through requestUpHead to the upload.
        PhotoManger.getInstance().registerPhotoCallBack(new PhotoInterface() {
            @Override
            public void onFile(File file) {
                mIvAvatar.setVisibility(View.VISIBLE);
                String fromFileToBase64 = file.getPath();
                requestUpHead(fromFileToBase64);
            }
        });
        // On failure, shows a toast and keeps the user on this screen; on success, opens
        // MainActivity and finishes this one.
        emailRepository.setListener(new EmailRepository.Listener() {
            @Override
            public void registerByEmail(boolean success, RegisterByEmailResponse content) {
                super.registerByEmail(success, content);
                if (!success) {
                    ToastUtils.show(getString(R.string.register_fail));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MainActivity.class);
                    startActivityWithAnim(intent);
                    finishActivityWithAnim();
                }
            }
        });
    }


    /**
     * add_avatar, iv_avatar and logo_name all open the avatar sheet, and ll_sex opens the gender
     * sheet.
     */
    @OnClick({R.id.iv_clear, R.id.bt_next, R.id.add_avatar, R.id.iv_avatar, R.id.ll_sex, R.id.logo_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                register();
                break;
            case R.id.add_avatar:
            case R.id.iv_avatar:
            case R.id.logo_name:
                //埋点 注册头像按钮
                AnalysisEvent.post(this, "register_add_avator_btn");
                setAvatar();
                break;
            case R.id.ll_sex:
                List<String> sex = new ArrayList<>();
                sex.add(getString(R.string.man));
                sex.add(getString(R.string.woman));
                // Index 1 gives FEMALE and any other index gives MALE, with the label set to
                // match. The name check then runs again, so bt_next follows the same rule as in
                // the text watcher.
                SheetDialogUtil.showTextTitleAlert(mContext, null, sex, getString(R.string.cancel), index -> {
                    //index 0 男  index 1 女
                    if (index == 1) {
                        mMUserInfo.setGender("FEMALE");
                        mEtSex.setText(getString(R.string.woman));
                    } else {
                        mMUserInfo.setGender("MALE");
                        mEtSex.setText(getString(R.string.man));
                    }
                    if (StringUtils.isNotBlank(mEtLastName.getText().toString()) && !checkKeyWord(mEtLastName.getText().toString(), "talk")) {
                        mBtNext.setEnabled(true);
                    } else {
                        mBtNext.setEnabled(false);
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Sheet index 0 takes a photo and any other index opens the album; either way the image comes
     * back through the PhotoManger callback set in initListener.
     */
    private void setAvatar() {//选择图片
        List<String> camerAlbums = new ArrayList<>();
        camerAlbums.add(getString(R.string.take_camera));
        camerAlbums.add(getString(R.string.take_Album));
        SheetDialogUtil.showTextTitleAlert(mContext, null, camerAlbums, getString(R.string.cancel), index -> {
            //index 0 拍照 1从相册选择
            if (index == 0) {
                // The callback under request code 2 opens the camera when a permission result
                // grants it, and shows a toast when it is denied.
                PermissionUtil.registerPermissionsCallBack(new PermissionUtil.onRequestPermissionsResultCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> list, boolean isAllGranted) {
                        if (PermissionUtil.verifyCameraPermission(mActivity)) {
                            mPhotoManger.openCamera(mActivity, true);
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> list, boolean isAllDenied) {
                        ToastUtils.show(getString(R.string.no_permission_camera));
                    }
                }, 2);//权限返回
                // If camera permission is already held, the camera opens at once without waiting
                // for the callback.
                if (PermissionUtil.verifyCameraPermission(mActivity)) {
                    mPhotoManger.openCamera(mActivity, true);
                }
            } else {
                mPhotoManger.openAlbum(mActivity, true);
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    //上传头像
    private void requestUpHead(String url) {
        // url is a local file path from the PhotoManger callback, not a web address.
        File file = new File(url);


        uploadFile(file);


    }

    private void uploadFile(File file) {

        // A random UUID makes both the local copy and the upload key unique, so repeated picks
        // never overwrite one another.
        String upLoadName = UUID.randomUUID().toString() + ".jpg";
        String filePath = FilePathUtil.getDownloadPictureFolder() + "/userPhoto/" + upLoadName;
        // Dismissed in either upload callback, or if the copy fails.
        KProgressHUD hud = ProgressHUD.show(mContext);
        // The source file is deleted only after the copy succeeds. If copyFile throws, the upload
        // is skipped, the HUD closes and a toast is shown.
        try {

            FileUtil.copyFile(file.getAbsolutePath(), filePath);
            FileUtil.deleteFile(file);

            // The preview loads from the local copy, so the avatar shows before the upload
            // finishes.
            GlideUtils.load(mContext, filePath, mIvAvatar);
            // Uploads under the avatar S3 path with upLoadName as the key. Both callbacks dismiss
            // the HUD, but only success records photoFileId.
            S3UploadManager.getInstance().s3UploadFile(upLoadName, S3UploadManager.getInstance().getUserAvatarS3Path(), new File(filePath), new MyResultListener<StorageUploadFileResult>() {
                @Override
                public void onResult(StorageUploadFileResult result) {
                    String key = result.getKey();
                    // Turns the storage key into the URL that register later sends as the avatar.
                    photoFileId = GetFileUrlUtil.getFileUrl(key);
                    hud.dismiss();
                }

                @Override
                public void onError(StorageException exception) {
                    ToastUtils.show(getString(R.string.load_fail));
                    hud.dismiss();
                }
            });


        } catch (IOException e) {
            e.printStackTrace();
            hud.dismiss();
            ToastUtils.show(getString(R.string.load_fail));
        }


    }

    /**
     * Ends a phone registration: records analytics, stores LOGIN_TYPE 1 in the cache, opens the
     * main screen, finishes this activity, and then asks the presenter to update the registration
     * stat.
     */
    @Override
    public void onLoad(Object result) {
        //埋点 用户注册完成
        AnalysisEvent.post(this, "new_register_account");

        CacheAppData.getInstance().keepInt("LOGIN_TYPE", 1);
        WeTalkCacheUtil.toMainActivity(this);
        finishActivityWithAnim();
        presenter.updateRegisterStat();
    }

    @Override
    public void onLoadFail(String message) {

    }

    /**
     * 判断字符串中是否包含指定关键字
     * 忽略大小写
     */
    private boolean checkKeyWord(String sentence, String keyword) {
        // A blank sentence or keyword returns false, so an empty name never counts as a match.
        if (StringUtils.isBlank(sentence)) return false;
        if (StringUtils.isBlank(keyword)) return false;
        // Removing spaces still catches the keyword when it is split up, e.g. "t a l k" becomes
        // "talk".
        sentence = sentence.replace(" ", "");
        //这里的(?i)忽略大小写写法是参照JDK中Pattern中对大小写的描述：
        // "(?i) Enables case-insensitive matching"
        Pattern pattern = Pattern.compile("(?i)" + keyword);
        // The keyword is compiled as a regex, so it is matched literally only while it has no
        // regex metacharacters, as "talk" does; find() reports a match anywhere in the text.
        Matcher matcher = pattern.matcher(sentence);
        return matcher.find();
    }

    /**
     * Called from bt_next and from the top bar. A login type other than PHONE_NUMBER or EMAIL
     * sends nothing.
     */
    public void register() {
        //创建user
        if (mLoginMethodType.getType() == LoginMethodType.PHONE_NUMBER) {
            String userQuestion = getIntent().getStringExtra("userQuestion");
            // Phone registration adds the country name and ISO code from mCountryBean and the
            // userQuestion extra, passes empty strings for the unused slots, and gets its answer
            // in onLoad.
            presenter.register(mCountryBean.getNameCn(), evidence, mEtLastName.getText().toString(), mMUserInfo.getGender(), mCountryBean.getIsoTwo(), "", mPhone, mPhoneCode, photoFileId, "", "", userQuestion);
        } else if (mLoginMethodType.getType() == LoginMethodType.EMAIL) {
            // Email registration passes the email, evidence, name, gender and photoFileId, and
            // gets its answer through the listener set in initListener.
            emailRepository.registerByEmail(mEmail, evidence, mEtLastName.getText().toString(), mMUserInfo.getGender(), "", photoFileId, "");
        }
    }
}
