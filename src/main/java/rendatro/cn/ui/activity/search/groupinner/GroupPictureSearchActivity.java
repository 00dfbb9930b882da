/*
 * Lists a channel's photos and videos from the local message store in a three-column grid, one
 * section per month, and lets the user switch to a selection mode to forward, save or delete the
 * items they pick. loadData builds an ordered map of month to items inside an Observable, then
 * adds one section per month to sectionedAdapter. topBarIsNormalSate is the shared mode flag:
 * browse mode opens the chat at the tapped message, and selection mode toggles items.
 * updatePageView keeps the top bar, the empty page, the checkable state and the bottom menu in
 * line with that flag and dataSourceHelper's counts.
 */
package rendatro.cn.ui.activity.search.groupinner;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseApplication;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.message.MessageApiFactory;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.network.errorcode.HttpCodeResult;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.ui.activity.forward.SelectRecentChatForwardActivity;
import rendatro.cn.ui.adapter.search.bean.ImageryContent;
import rendatro.cn.ui.adapter.search.bean.ImageryContentSection;
import rendatro.cn.ui.fragment.MediaPreviewItemFragment;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.TopBarView;

public class GroupPictureSearchActivity extends BaseMvpActivity<BasePresenter> implements ImageryContentSection.ClickListener {

    private SectionedRecyclerViewAdapter sectionedAdapter;
    @BindView(R.id.topBar)
    TopBarView topBarView;
    @BindView(R.id.tv_right)
    TextView optionKey;
    @BindView(R.id.list_page)
    View listPage;
    @BindView(R.id.no_data_page)
    View noDataPage;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.bottom_menu)
    View bottomMenu;

    /**
     * true is browse mode and false is selection mode; the option key toggles it, and loading and
     * deleting reset it to true.
     */
    private boolean topBarIsNormalSate;
    private KProgressHUD progressHUD;

    private String mChannelId;

    /**
     * Counts and selections over all sections come from here, so it must be given the adapter
     * before updatePageView first runs.
     */
    private DataSourceHelper dataSourceHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_picture_search;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        mChannelId = getIntent().getStringExtra("ChannelId");
    }

    @Override
    public void initView() {
        // Replaces the view bound by id with the top bar's own right-hand TextView.
        optionKey = topBarView.getTv_right();
        sectionedAdapter = new SectionedRecyclerViewAdapter();
        GridLayoutManager glm = new GridLayoutManager(BaseApplication.getContext(), 3);
        // Header rows span all 3 columns so each month label gets its own line, while item rows
        // take one cell each.
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (sectionedAdapter.getSectionItemViewType(position) == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER) {
                    return 3;
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(glm);
        mRecyclerView.setAdapter(sectionedAdapter);

        dataSourceHelper = new DataSourceHelper();
        dataSourceHelper.setSectionedRecyclerViewAdapter(sectionedAdapter);
        topBarIsNormalSate = true;
        // Starts on the no-data page with the option key hidden until loading finishes.
        updatePageView(false, topBarIsNormalSate);
    }

    /**
     * INVISIBLE keeps the key's space in the layout; browse mode shows the "choice" label in green
     * and selection mode shows "cancel" in grey.
     */
    private void updateTopBarStatus(boolean showOptionKey, boolean normalState) {
        if (showOptionKey) {
            optionKey.setVisibility(View.VISIBLE);
            if (normalState) {
                optionKey.setTextColor(getResources().getColor(R.color.c_29C449));
                optionKey.setText(getString(R.string.choice));
            } else {
                optionKey.setTextColor(getResources().getColor(R.color.c_ADAFB3));
                optionKey.setText(getString(R.string.cancel));
            }
        } else {
            optionKey.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initListener() {
        optionKey.setOnClickListener(v -> {
            // Passes hasData as true, because the key can only be clicked while it is visible, and
            // it is visible only when data exists.
            topBarIsNormalSate = !topBarIsNormalSate;
            updatePageView(true, topBarIsNormalSate);
        });
    }

    private void updatePageView(boolean hasData, boolean normalState) {
        if (hasData) {
            listPage.setVisibility(View.VISIBLE);
            noDataPage.setVisibility(View.INVISIBLE);
        } else {
            listPage.setVisibility(View.INVISIBLE);
            noDataPage.setVisibility(View.VISIBLE);
        }
        updateTopBarStatus(hasData, normalState);

        // Items become checkable only in selection mode; the bottom menu is shown only while at
        // least one item is selected.
        dataSourceHelper.setAdapterOpenCheckable(!normalState);
        sectionedAdapter.notifyDataSetChanged();
        if (dataSourceHelper.getSelectedCount() == 0) {
            bottomMenu.setVisibility(View.INVISIBLE);
        } else {
            bottomMenu.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.menu_transpond, R.id.menu_download, R.id.menu_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.menu_transpond:
                enterTranspondPage();
                break;
            case R.id.menu_download:
                downloadPicturesToAlbum();
                break;
            case R.id.menu_delete:
                deletePictures();
                break;
        }
    }

    private void enterTranspondPage() {
        // The bottom menu is visible only while at least one item is selected, so this list is
        // expected to be non-empty when reached from there.
        List<ImageryContent> selectedImageryContents = dataSourceHelper.getSelectedImageryContent();
        List<String> messageLocalIds = new ArrayList<>();
        for (ImageryContent imageryContent : selectedImageryContents) {
            messageLocalIds.add(imageryContent.getMessageLocalId());
        }
        Intent intent = new Intent();
        intent.setClass(mContext, SelectRecentChatForwardActivity.class);
        // The first id goes under BC_forward and the full id list under BC_FORWARD_LIST; the cast
        // works because ArrayList is Serializable.
        intent.putExtra("BC_forward", messageLocalIds.get(0));
        intent.putExtra("BC_FORWARD_LIST", (Serializable) messageLocalIds);
        startActivity(intent);
        mActivity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
    }

    private void downloadPicturesToAlbum() {
        // The progress HUD is dismissed in both the success callback and the failure callback.
        progressHUD = ProgressHUD.show(this);
        List<ImageryContent> selectedImageryContents = dataSourceHelper.getSelectedImageryContent();

        // Downloads every selected item in turn, then emits a single true once all calls have
        // returned. A failed save ends the run with an error instead.
        Observable<Boolean> booleanObservable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            for (ImageryContent imageryContent : selectedImageryContents) {
                // Image and video are checked separately; an item that is neither is skipped.
                if (imageryContent.isImage()) {
                    MediaPreviewItemFragment.downLoad(getApplicationContext(), imageryContent.getMyMessage(), imageryContent.getPhotoFile());
                }
                if (imageryContent.isVideo()) {
                    MediaPreviewItemFragment.downLoad(getApplicationContext(), imageryContent.getMyMessage(), imageryContent.getVideoFile());
                }
            }
            emitter.onNext(true);
            emitter.onComplete();
        });

        // The single true emission reaches onSuccess once the loop has finished.
        booleanObservable.compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Boolean>() {
            @Override
            protected void onSuccess(Boolean aBoolean) {
                progressHUD.dismiss();
                ToastUtils.show(getString(R.string.had_saved_album));
            }

            @Override
            protected void onFail(String errorMsg) {
                super.onFail(errorMsg);
                progressHUD.dismiss();
                ToastUtils.show(getString(R.string.save_fail));
            }
        });
    }

    private void deletePictures() {
        List<String> dialogItems = new ArrayList<>();
        // The title and the one action use HTML font markup; with a single action, the click index
        // is not inspected.
        String dialogTitle = "<font size=\"10\" color=\"#ADAFB3\">" + getString(R.string.group_inner_search_media_delete_dialog_tilte) + "</font>";
        String dialogActionTitle = "<font size=\"10\" color=\"red\">" + getResources().getString(R.string.group_inner_search_media_delete_dialog_item) + "</font>";
        dialogItems.add(dialogActionTitle);

        SheetDialogUtil.showTextTitleAlert(mActivity, dialogTitle, dialogItems, getResources().getString(R.string.cancel), index -> {
            // The helper's removal runs first, and its result is what gets deleted. The page then
            // refreshes from the remaining total, showing the empty page if the total reaches 0.
            List<ImageryContent> selectedImageryContents = dataSourceHelper.removeSelectedImageryContent();
            boolean showOptionKeyButton = dataSourceHelper.getTotalCount() != 0;
            topBarIsNormalSate = true;
            updatePageView(showOptionKeyButton, topBarIsNormalSate);
            // isBoth is always passed as 1 from here.
            deleteMessage(mChannelId, selectedImageryContents, 1);
        }, dialog -> dialog.dismiss());
    }

    @Override
    public void loadData() {
        super.loadData();
        progressHUD = ProgressHUD.show(this);

        Observable<LinkedHashMap<String, List<ImageryContent>>> toCreateObservable = Observable.create((ObservableOnSubscribe<LinkedHashMap<String, List<ImageryContent>>>) emitter -> {
            List<MyMessageDB> myMessages = LocalRepository.getInstance().searchGroupImageAndVideo(mChannelId);
            LinkedHashMap<String, List<ImageryContent>> kvs = new LinkedHashMap<>();
            // An empty map is still emitted, so onSuccess runs and shows the empty page.
            if (myMessages == null || myMessages.isEmpty()) {
                emitter.onNext(kvs);
            } else {
                List<MyMessage> myMessageBeans = new ArrayList<>();
                for (MyMessageDB myMessageDB : myMessages) {
                    myMessageBeans.add(ObjUtil.convert(myMessageDB));
                }

                // Group the messages by month of creation
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.US);
                for (MyMessage myMessageBean : myMessageBeans) {
                    String key = sdf.format(myMessageBean.getCreatedAt());
                    List<ImageryContent> contentsForKey = kvs.get(key);
                    if (contentsForKey == null) {
                        contentsForKey = new ArrayList<>();
                        kvs.put(key, contentsForKey);
                    }
                    contentsForKey.add(new ImageryContent(myMessageBean));
                }
                emitter.onNext(kvs);
            }
            emitter.onComplete();
        });

        toCreateObservable.compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<LinkedHashMap<String, List<ImageryContent>>>() {
                    @Override
                    protected void onSuccess(LinkedHashMap<String, List<ImageryContent>> sectionData) {
                        progressHUD.dismiss();
                        if (!sectionData.isEmpty()) {
                            // Cell size is the screen width minus 20dp on each side, split into 3;
                            // for example, a 1080px screen where dip2px(20) is 60 gives (1080 -
                            // 120) / 3 = 320px.
                            int mImageSize = (AppUtils.getScreenWidth() - AppUtils.dip2px(20) * 2) / 3;
                            for (Map.Entry<String, List<ImageryContent>> entry : sectionData.entrySet()) {
                                String key = entry.getKey();
                                List<ImageryContent> value = entry.getValue();
                                ImageryContentSection section = new ImageryContentSection(key, value, GroupPictureSearchActivity.this, mImageSize);
                                sectionedAdapter.addSection(section);
                            }
                        }
                        // The totals are read after the sections are added, so the option key
                        // appears only if some items were found.
                        boolean showOptionKeyButton = dataSourceHelper.getTotalCount() != 0;
                        topBarIsNormalSate = true;
                        updatePageView(showOptionKeyButton, topBarIsNormalSate);
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                        progressHUD.dismiss();

                        // A failed load still refreshes the page, showing the empty page if
                        // nothing was added.
                        boolean showOptionKeyButton = dataSourceHelper.getTotalCount() != 0;
                        topBarIsNormalSate = true;
                        updatePageView(showOptionKeyButton, topBarIsNormalSate);
                    }
                });
    }

    @Override
    public void onSelectBoxClicked(ImageryContentSection section, int position) {
        // position counts across the whole adapter, including headers, so it is converted to an
        // index within this section.
        int relativePosition = sectionedAdapter.getPositionInSection(position);
        ImageryContent imageryContent = section.getItemByPositionInSection(relativePosition);
        imageryContent.setSelected(!imageryContent.isSelected());
        sectionedAdapter.notifyDataSetChanged();
        if (dataSourceHelper.getSelectedCount() == 0) {
            bottomMenu.setVisibility(View.INVISIBLE);
        } else {
            bottomMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemRootViewClicked(ImageryContentSection section, int position) {
        int relativePosition = sectionedAdapter.getPositionInSection(position);
        ImageryContent imageryContent = section.getItemByPositionInSection(relativePosition);
        // In browse mode the tap opens the chat scrolled to this message, and nothing happens if
        // the conversation is not in the local database; in selection mode the tap acts like the
        // select box.
        if (topBarIsNormalSate) {
            BCConversationDB chatDB = LocalRepository.getInstance().getConversationByID(imageryContent.getMyMessage().getChannelId());
            if (chatDB != null) {
                BCConversation bcConversation = ObjUtil.convert(chatDB);
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("BCConversation", bcConversation);
                intent.putExtra("SCROLL_TO_POSITION_BY_ID", imageryContent.getMyMessage().getLocalId());
                startActivityWithAnim(intent);
            }
        } else {
            onSelectBoxClicked(section, position);
        }
    }

    /**
     * Messages with a blank server id are only removed locally, and when none has a server id no
     * network call is made. Otherwise the server delete runs first, and the local rows are removed
     * inside flatMap only after it returns. For example, 3 items with 2 server ids send 2 ids to
     * the server and delete 3 local rows.
     */
    private void deleteMessage(String channelId, List<ImageryContent> delItemList, int isBoth) {
        progressHUD = ProgressHUD.show(this);
        List<String> serverIDList = new ArrayList<>();
        List<String> locaDIList = new ArrayList<>();
        for (ImageryContent delItem : delItemList) {
            if (StringUtils.isNotBlank(delItem.getMyMessage().getId())) {
                serverIDList.add(delItem.getMyMessage().getId());
            }
            locaDIList.add(delItem.getMyMessage().getLocalId());
        }

        if (serverIDList.size() == 0) {
            addDisposable(Single.create((SingleOnSubscribe<String>) emitter -> {
                //数据库移除
                LocalRepository.getInstance().deleteMessageDBList(locaDIList);
                // The emitted value is ignored; the subscriber only dismisses the HUD.
                emitter.onSuccess("100");
            }).compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(s -> {
                        progressHUD.dismiss();
                    }));
        } else {
            MessageApiFactory.getInstance().deleteMessage(channelId, serverIDList, isBoth)
                    .flatMap(httpCodeResult -> {
                        //数据库移除
                        LocalRepository.getInstance().deleteMessageDBList(locaDIList);
                        return RxSchedulerUtils.createData(httpCodeResult);
                    }).compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<HttpCodeResult>() {
                        @Override
                        protected void onSuccess(HttpCodeResult result) {
                            progressHUD.dismiss();
                        }

                        @Override
                        protected void onFail(String errorMsg) {
                            progressHUD.dismiss();
                            ToastUtils.show(errorMsg);
                        }
                    });
        }
    }
}
