package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.result.StorageDownloadFileResult;
import com.belvelor.framework.utils.FileSizeUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.ToastUtils;

import java.io.File;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.S3UploadManager;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.manager.s3.MyResultListener;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.repository.MessageRepository;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GetFileUrlUtil;

/**
 * A file message ("message_localId") that is not on the device yet, or of a type the app cannot
 * show: the button downloads it (then opens it in the app when it can), or hands the file to
 * another app.
 */
public class FileUnExistOrUnKnowActivity extends BaseMvpActivity {

    private MyMessage mMessage;
    private File mFile;
    private TextView tvAction;
    private ProgressBar pbDownload;

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_unexist_or_unknow;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        mMessage = MessageRepository.getInstance().queryMessageByLocalId(getIntent().getStringExtra("message_localId"));
        if (mMessage == null) {
            finish();
            return;
        }
        mFile = new File(ChatManger.getMsgAttachPath(mMessage.getChannelId(), mMessage.getMessage()));
    }

    @Override
    public void initView() {
        if (mMessage == null) return;
        ((TextView) findViewById(R.id.tv_file_name)).setText(mMessage.getFileName());
        ((TextView) findViewById(R.id.tv_file_size)).setText(FileSizeUtil.formatFileSize(mMessage.getFileSize()));
        tvAction = findViewById(R.id.tv_action);
        pbDownload = findViewById(R.id.pb_download);
        updateAction();
    }

    @Override
    public void initListener() {
        if (mMessage == null) return;
        tvAction.setOnClickListener(v -> {
            if (isDownloaded()) {
                FileUtil.openFileBySystem(mFile);
            } else {
                download();
            }
        });
    }

    private boolean isDownloaded() {
        return mFile.exists() && mFile.length() > 0;
    }

    private void updateAction() {
        pbDownload.setVisibility(View.GONE);
        tvAction.setEnabled(true);
        tvAction.setText(getString(isDownloaded() ? R.string.file_open_other_app : R.string.file_download));
    }

    private void download() {
        tvAction.setEnabled(false);
        pbDownload.setVisibility(View.VISIBLE);
        pbDownload.setProgress(0);
        String key = S3UploadManager.getInstance().getTransferKey(mMessage, mMessage.getUserId(), GetFileUrlUtil.getS3uuid(mMessage.getMessage()));
        S3UploadManager.getInstance().s3DownloadFile(key, mFile, new MyResultListener<StorageDownloadFileResult>() {
            @Override
            public void onResult(StorageDownloadFileResult result) {
                if (isFinishing()) return;
                updateAction();
                AppRouterUtil.toFileActivity(mActivity, mMessage);
                finish();
            }

            @Override
            public void onProgressChanged(long soFarBytes, long totalBytes, int percentage) {
                pbDownload.setProgress(percentage);
            }

            @Override
            public void onError(StorageException exception) {
                mFile.delete();
                if (isFinishing()) return;
                updateAction();
                ToastUtils.show(getString(R.string.load_fail));
            }
        });
    }
}
