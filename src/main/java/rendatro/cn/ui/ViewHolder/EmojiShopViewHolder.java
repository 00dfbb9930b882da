/*
 * Binds one emoji package row in the sticker shop and drives its download. Tapping add creates a
 * temp zip task, records the package through NzEmojiManager and streams download progress into a
 * circular progress view. When the package folder is still empty on bind, a background thread asks
 * RxDownloadRecorder for an earlier task for the same zip URL. If one exists, that download is
 * resumed on the main thread. The progress view's tag holds the zip URL, and every callback checks
 * it so progress never lands on a row recycled for another package.
 */
package rendatro.cn.ui.ViewHolder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.base.callback.SimpleCallback2;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.view.emoji.EmojiManager;
import com.belvelor.framework.view.progressView.CirclePercentView;

import java.io.File;
import java.util.UUID;

import rendatro.cn.R;
import rendatro.cn.model.bean.emoji.EmojiPackageBean;
import rendatro.cn.widget.im.emoji.NzEmojiManager;

import zlc.season.rxdownload4.recorder.RxDownloadRecorder;
import zlc.season.rxdownload4.recorder.TaskEntity;
import zlc.season.rxdownload4.task.Task;

public class EmojiShopViewHolder extends BaseViewHolder {

    final Context mContext;

    public EmojiShopViewHolder(View v) {
        super(v);
        mContext = v.getContext();
    }


    @Override
    public void onBindPosition(int position, Object item) {

        // Hidden on every bind and shown again only when a download starts or resumes.
        CirclePercentView progressView = getView(R.id.cp_progress);
        progressView.setVisibility(View.GONE);
        EmojiPackageBean emojiPackageBean = (EmojiPackageBean) item;
        String picZipUrl = emojiPackageBean.getPicZip();
        String stickerId = emojiPackageBean.getId();
        // The zip URL on the tag is the row identity that progress callbacks compare against after
        // the row may have been recycled.
        progressView.setTag(picZipUrl);

        View viewAdd = getView(R.id.emoji_package_add);    //添加
        View viewAdded = getView(R.id.emoji_package_added);//已添加
        viewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加动作
                //先创建缓存文件
                File cacheFile = (new File(FilePathUtil.getTempFolder() + "/" + UUID.randomUUID().toString() + ".zip"));
                Task task = new Task(picZipUrl, cacheFile.getName(), cacheFile.getName(), cacheFile.getParent(), stickerId);
                //显示进度条
                progressView.setVisibility(View.VISIBLE);
                progressView.setPercentage(0f);
                viewAdd.setVisibility(View.GONE);
                viewAdded.setVisibility(View.GONE);
                //不管添加了 下载的时候先存一下数据库 表示已经点击下载了
                NzEmojiManager.getInstance().addEmojiPackageNet(task.getExtraInfo());
                NzEmojiManager.startDownLoad(task, new SimpleCallback2<Long, Long>() {
                    @Override
                    public void onSuccess(Long finished, Long total) {
                        BaseActivity baseActivity = (BaseActivity) mContext;
                        // Progress is applied only while this row still shows the same zip URL and
                        // the activity is not finishing.
                        if (progressView != null && picZipUrl.equals(progressView.getTag()) && baseActivity != null && !baseActivity.isFinishing()) {
                            progressView.setVisibility(View.VISIBLE);
                            progressView.setPercentData(finished, total);
                        }
                    }
                });
            }
        });

        String mEmojiPackageFolder = EmojiManager.getInstance().getShopEmojiPackageFolder(emojiPackageBean.getId());
        File collection_emoji_cache = new File(mEmojiPackageFolder);
        String[] packageFiles = collection_emoji_cache.list();
        // A missing folder gives a null list and counts as zero files, the same as an empty
        // folder, and either one means the package is not unpacked yet.
        long size = packageFiles == null ? 0 : packageFiles.length;

        if (size <= 0) {

            //提取数据
            new Thread(() -> {
                // blockingGet waits for the recorder lookup by zip URL, which is why this runs on
                // a plain worker thread instead of the main thread.
                TaskEntity entity = RxDownloadRecorder.INSTANCE.getTask(picZipUrl).blockingGet();
                if (entity != null) {
                    Task mTask = entity.getTask();
                    //切回主线程更新界面
                    new Handler(Looper.getMainLooper()).post(() -> {

                        BaseActivity baseActivity = (BaseActivity) mContext;
                        // Checked again because the row may have been rebound to another package
                        // while the lookup ran.
                        if (picZipUrl.equals(progressView.getTag()) && baseActivity != null && !baseActivity.isFinishing()) {
                            //显示进度条
                            progressView.setVisibility(View.VISIBLE);
                            progressView.setPercentage(0f);
                            viewAdd.setVisibility(View.GONE);
                            viewAdded.setVisibility(View.GONE);
                            //继续下载
                            NzEmojiManager.startDownLoad(mTask, new SimpleCallback2<Long, Long>() {
                                @Override
                                public void onSuccess(Long finished, Long total) {
                                    BaseActivity baseActivity = (BaseActivity) mContext;
                                    if (progressView != null && progressView.getTag().equals(picZipUrl) && baseActivity != null && !baseActivity.isFinishing()) {
                                        progressView.setVisibility(View.VISIBLE);
                                        progressView.setPercentData(finished, total);
                                    }
                                }
                            });
                        }
                    });

                }
            }).start();

        }
    }
}
