/*
 * Shows the data storage screen, where three rows display the current auto-download setting for
 * pictures, videos and files, read from MediaDownloadOptionData. Tapping one of those rows opens
 * the shared selection page in media download mode and passes the chosen media type. Each
 * AutoDownloadConfigEvent from the RxBus redraws the three rows. The memory space row opens the
 * storage space page, and the translation package row only shows a toast.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.AutoDownloadConfigEvent;
import rendatro.cn.model.bean.MediaDownloadOptionData;
import rendatro.cn.ui.activity.storagespace.MeStorageSpaceActivity;
import rendatro.cn.widget.SettingList;

public class MeDataStorageActivity extends BaseMvpActivity {

    @BindView(R.id.item_media_download_picture)
    SettingList item_media_download_picture;
    @BindView(R.id.item_media_download_video)
    SettingList item_media_download_video;
    @BindView(R.id.item_media_download_file)
    SettingList item_media_download_file;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_data_storage;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        updatePageView();
    }

    private void updatePageView() {
        // Each row's text comes from a static getter, so this method can run again at any time to
        // pick up the latest stored value.
        item_media_download_picture.setLanguageDes(MediaDownloadOptionData.getAutoImageDownloadConfigName());
        item_media_download_video.setLanguageDes(MediaDownloadOptionData.getAutoVideoDownloadConfigName());
        item_media_download_file.setLanguageDes(MediaDownloadOptionData.getAutoFileDownloadConfigName());
    }

    @Override
    public void initListener() {
        // Refreshes happen only through this event; observeOn runs updatePageView on the main
        // thread.
        addDisposable(RxBus.getInstance().toObservable(AutoDownloadConfigEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AutoDownloadConfigEvent>() {
                    @Override
                    public void accept(AutoDownloadConfigEvent autoDownloadConfigEvent) throws Exception {
                        updatePageView();
                    }
                }));
    }

    /**
     * All five ids route here; the translation package and memory space rows have no bound fields,
     * so they appear only in this list.
     */
    @OnClick({R.id.item_media_download_picture, R.id.item_media_download_video, R.id.item_media_download_file, R.id.item_translation_package, R.id.item_memory_space})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_media_download_picture:
                enterSettingListSelectionActivity(getString(R.string.auto_download_item_photo), MediaDownloadOptionData.AUTO_IMAGE_DOWNLOAD_TYPE);
                break;
            case R.id.item_media_download_video:
                enterSettingListSelectionActivity(getString(R.string.chat_msg_video), MediaDownloadOptionData.AUTO_VIDEO_DOWNLOAD_TYPE);
                break;
            case R.id.item_media_download_file:
                enterSettingListSelectionActivity(getString(R.string.chat_msg_file), MediaDownloadOptionData.AUTO_FILE_DOWNLOAD_TYPE);
                break;
            case R.id.item_translation_package:
                ToastUtils.show("离线翻译包");
                break;
            case R.id.item_memory_space:
                Intent intent = new Intent();
                intent.setClass(mContext, MeStorageSpaceActivity.class);
                startActivityWithAnim(intent);
                break;
        }
    }

    /**
     * 进入选择设置页面
     *
     * @param pageTitle 标题
     * @param mediaType 媒体类型
     */
    private void enterSettingListSelectionActivity(String pageTitle, int mediaType) {
        Intent intent = new Intent();
        intent.setClass(mContext, SettingListSelectionActivity.class);
        intent.putExtra("PageTitle", pageTitle);
        // The page type is fixed to media download mode, and the media type travels in the
        // WarningToneType extra, so the selection page must read it from that key.
        intent.putExtra("PageType", SettingListSelectionActivity.MEDIA_DOWNLOAD_OPTION);
        intent.putExtra("WarningToneType", mediaType);
        startActivityWithAnim(intent);
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

}
