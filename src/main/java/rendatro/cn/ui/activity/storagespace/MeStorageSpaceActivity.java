/*
 * Shows the storage-space screen: a clean-cache entry with the combined size, a cache-lifetime
 * entry, and a list of conversations that hold downloaded media. loadData asks the presenter to
 * measure sizes. The presenter answers through showLoading, onTotalSize, hideLoading, and then
 * onChatsSize or onLoadFail. Tapping the clean entry or a conversation row opens a checkbox dialog
 * built from that entry's non-zero categories. Confirming clears the chosen folders and calls
 * loadData again, so every figure is remeasured.
 */
package rendatro.cn.ui.activity.storagespace;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.utils.FileSizeUtil;
import com.belvelor.framework.utils.TextColorUtil;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.ui.activity.storagespace.validtime.ValidTimeActivity;
import rendatro.cn.utils.DialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.SettingList;

public class MeStorageSpaceActivity extends BaseMvpActivity<MeStorageSpacePresenter> implements MeStorageSpaceContract.View {

    @BindView(R.id.sl_cache_life)
    SettingList slCacheLife;
    @BindView(R.id.loading_ll)
    LinearLayout loadingLl;
    @BindView(R.id.cache_ll)
    LinearLayout cacheLl;
    @BindView(R.id.sl_clean_cache)
    SettingList slCleanCache;
    @BindView(R.id.chat_tv)
    TextView chatTv;
    @BindView(R.id.rv_conversation)
    RecyclerView rvConversation;

    private MeStorageSpaceAdapter meStorageSpaceAdapter;
    /**
     * Backing list shared with the adapter. onChatsSize refills this same instance in place, which
     * is what the adapter's notifyDataSetChanged relies on.
     */
    private List<Object> sourceData;
    /**
     * Starts as an empty total so the clean entry can open a dialog before the first measurement.
     * onTotalSize replaces it with the summed entry.
     */
    private ConversationSize total;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_storage_space;
    }

    @Override
    public MeStorageSpacePresenter setPresenter() {
        return new MeStorageSpacePresenter(this);
    }

    @Override
    public void initView() {
        total = new ConversationSize(true);
        sourceData = new ArrayList<>();
        meStorageSpaceAdapter = new MeStorageSpaceAdapter(sourceData);
        rvConversation.setLayoutManager(new LinearLayoutManager(rvConversation.getContext()));
        rvConversation.setAdapter(meStorageSpaceAdapter);
    }

    @Override
    public void initListener() {
        // Row clicks arrive here through the binder and adapter listeners and open the clear
        // dialog for that conversation.
        meStorageSpaceAdapter.setAdapterListener(new MeStorageSpaceAdapter.AdapterListener() {
            @Override
            public void onClickItemConversationSize(ConversationSize data) {
                super.onClickItemConversationSize(data);
                showClearDialog(data);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        super.loadData();
        // Remeasures every time data loads, including after a clear confirmed in the dialog.
        presenter.computeCacheSize();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so the label reflects a choice just made on the lifetime screen.
        // An unset or unknown stored value shows the forever label.
        CacheValidType validType = CacheValidType.parse(WeTalkCacheUtil.getCacheValid());
        switch (validType) {
            case ThreeDay:
                slCacheLife.setLanguageDes(getString(R.string.cache_time_three_day));
                break;
            case SevenDay:
                slCacheLife.setLanguageDes(getString(R.string.cache_time_seven_day));
                break;
            case OneMonth:
                slCacheLife.setLanguageDes(getString(R.string.cache_time_one_month));
                break;
            default:
                slCacheLife.setLanguageDes(getString(R.string.cache_time_forever));
                break;
        }
    }


    @OnClick({R.id.sl_clean_cache, R.id.sl_cache_life})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sl_cache_life:
                startActivity(new Intent(this, ValidTimeActivity.class));
                break;
            case R.id.sl_clean_cache:
                // Uses the latest total entry, so clearing from here deletes across the whole
                // download folders rather than one conversation's subfolders.
                showClearDialog(total);
                break;
        }
    }

    @Override
    public void showLoading() {
        // showLoading and hideLoading swap the content pane and the loading pane, so only one of
        // them is visible at a time.
        cacheLl.setVisibility(View.GONE);
        loadingLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingLl.setVisibility(View.GONE);
        cacheLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoad(Object data) {

    }

    @Override
    public void onLoadFail(String error) {
        // A failed measurement blanks the size text on the clean entry, and the conversation list
        // keeps its previous rows.
        slCleanCache.setLanguageDes("");
    }

    @Override
    public void onTotalSize(ConversationSize total) {
        this.total = total;
        slCleanCache.setLanguageDes(total.getTotalSizeText());
    }

    @Override
    public void onChatsSize(List<ConversationSize> list) {
        // The heading above the list is hidden when no conversation has cached media.
        chatTv.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        sourceData.clear();
        sourceData.addAll(list);
        meStorageSpaceAdapter.notifyDataSetChanged();
    }

    /**
     * Adds one pre-checked checkbox per category with a non-zero size, keyed by the CacheType name
     * so the confirm handler can parse it back. For example, pictureSize 2048 with all other sizes
     * 0 gives only the picture row. When every size is zero, the list is empty.
     */
    private void showClearDialog(ConversationSize conversationSize) {
        List<DialogUtil.CheckboxData> checkboxDataList = new ArrayList<>();
        if (conversationSize.pictureSize > 0) {
            DialogUtil.CheckboxData checkboxData = new DialogUtil.CheckboxData();
            checkboxData.id = CacheType.Picture.name();
            checkboxData.name = getString(R.string.auto_download_item_photo);
            checkboxData.desc = FileSizeUtil.formatFileSize(conversationSize.pictureSize);
            checkboxData.checked = true;
            checkboxDataList.add(checkboxData);
        }
        if (conversationSize.videoSize > 0) {
            DialogUtil.CheckboxData checkboxData = new DialogUtil.CheckboxData();
            checkboxData.id = CacheType.Video.name();
            checkboxData.name = getString(R.string.auto_download_item_video);
            checkboxData.desc = FileSizeUtil.formatFileSize(conversationSize.videoSize);
            checkboxData.checked = true;
            checkboxDataList.add(checkboxData);
        }
        if (conversationSize.fileSize > 0) {
            DialogUtil.CheckboxData checkboxData = new DialogUtil.CheckboxData();
            checkboxData.id = CacheType.File.name();
            checkboxData.name = getString(R.string.auto_download_item_file);
            checkboxData.desc = FileSizeUtil.formatFileSize(conversationSize.fileSize);
            checkboxData.checked = true;
            checkboxDataList.add(checkboxData);
        }
        if (conversationSize.otherSize > 0) {
            DialogUtil.CheckboxData checkboxData = new DialogUtil.CheckboxData();
            checkboxData.id = CacheType.Other.name();
            checkboxData.name = getString(R.string.other_file);
            checkboxData.desc = FileSizeUtil.formatFileSize(conversationSize.otherSize);
            checkboxData.checked = true;
            checkboxDataList.add(checkboxData);
        }
        DialogUtil.HeadData headData = null;
        // The total entry gets no header. A conversation entry shows its photo, default icon and
        // title.
        if (!conversationSize.isTotal()) {
            headData = new DialogUtil.HeadData();
            headData.photo = conversationSize.getPhoto();
            headData.defaultIcon = conversationSize.defaultIcon;
            headData.name = conversationSize.title;
        }
        DialogUtil.showCheckBoxAlert(mContext, headData, checkboxDataList, new DialogUtil.OnDialogClickListener() {
            @Override
            public void onItemClick(int index, DialogUtil.CheckboxData item, Dialog dialog) {

            }

            @Override
            public void onConfirmClick(List<DialogUtil.CheckboxData> choices) {
                // Nothing is deleted when no box is chosen. Otherwise each chosen id maps back to
                // a CacheType, the folders are cleared and the sizes zeroed in memory, and then
                // loadData remeasures from disk.
                if (!choices.isEmpty()) {
                    List<CacheType> types = new ArrayList<>();
                    for (DialogUtil.CheckboxData data : choices) {
                        types.add(CacheType.parse(data.id));
                    }
                    conversationSize.clearCache(types);
                    loadData();
                }
            }

            @Override
            public String getConfirmText() {
                // Sums only the checked categories from the same checkbox objects given to the
                // dialog. For example, checked picture 2048 plus checked file 1024 gives 3072. A
                // zero total selects c_D2D5D9 and any other total selects c_FF6058.
                long totalSize = 0;
                for (DialogUtil.CheckboxData checkboxData : checkboxDataList) {
                    if (checkboxData.checked) {
                        CacheType type = CacheType.parse(checkboxData.id);
                        switch (type) {
                            case Picture:
                                totalSize += conversationSize.pictureSize;
                                break;
                            case Video:
                                totalSize += conversationSize.videoSize;
                                break;
                            case File:
                                totalSize += conversationSize.fileSize;
                                break;
                            case Other:
                                totalSize += conversationSize.otherSize;
                                break;
                        }
                    }
                }
                return (TextColorUtil.getColorTextHtml((totalSize == 0 ? R.color.c_D2D5D9 : R.color.c_FF6058), String.format("%s(%s)", mActivity.getString(R.string.clear_cache), FileSizeUtil.formatFileSize(totalSize))));
            }

            @Override
            public String getCancelText() {
                return getString(R.string.cancel);
            }
        }, dialogInterface -> dialogInterface.dismiss());
    }
}
