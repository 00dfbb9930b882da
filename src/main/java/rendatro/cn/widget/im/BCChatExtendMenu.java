/*
 * A chat "more" panel that shows a horizontal strip of recent device media and, below it, a paged
 * grid of menu actions, and turns picked media into outgoing image or video messages. The strip is
 * filled from the device's default album through Matisse's album and media loaders, once storage
 * permission is present. One SelectedItemCollection holds the current picks and is shared by the
 * strip adapter, the picker and preview activities, the send bar and sendMessage. The host
 * registers actions with registerMenuItem, then calls initData, and must call setBCChatInputMenu
 * before sending or toggling, since both use chatInput. Showing and hiding resize the parent
 * FrameLayout between 0 and 272 dp, kept in step with the soft keyboard through window-inset
 * listeners, or 50 ms polling below API 21.
 */
package rendatro.cn.widget.im;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.entity.SimpleBannerInfo;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.base.adpter.BaseMultiItemQuickAdapter;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.base.adpter.entity.MultiItemEntity;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.KeyBoardUtils;
import com.belvelor.framework.utils.PermissionDialogUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StatusBarUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.AlbumCollection;
import com.zhihu.matisse.internal.model.AlbumMediaCollection;
import com.zhihu.matisse.internal.model.SelectedItemCollection;
import com.zhihu.matisse.internal.ui.AlbumPreviewActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rendatro.cn.AppManager;
import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.event.model.AlbumsEvent;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.utils.AuxiliaryUtils;
import rendatro.cn.utils.ImagePickUtil;
import rendatro.cn.utils.ListUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.MCameraPreview;

/**
 * Must sit directly inside a FrameLayout: every show and hide method casts getParent() to
 * FrameLayout and animates that parent's layout height, not this view's.
 */
public class BCChatExtendMenu extends LinearLayout {
    /**
     * Menu entries in registration order; read only by initData, so items registered after it are
     * not shown.
     */
    private List<ChatMenuItemModel> itemModels = new ArrayList<>();
    /**
     * Backing list of the media strip. It can hold a single null entry, added when permission is
     * denied or the album is empty, so the strip still shows one cell.
     */
    private List<Item> imageModels = new ArrayList<>();
    private BCChatInputMenu chatInput;
    /**
     * Pages built by initData. Each call appends to this list, so a second call adds a second set
     * of pages.
     */
    private ArrayList<BannerModel> mBannerModels = new ArrayList<>();
    protected Context mContext;
    /**
     * Set only when the context is a BaseActivity; otherwise it stays null, yet the permission,
     * picker and show/hide code all pass it on.
     */
    protected BaseActivity mActivity;
    /**
     * Created lazily by addDisposable and disposed in onDetachedFromWindow.
     */
    protected CompositeDisposable mDisposable;
    private XBanner mXBanner;
    /**
     * 选图图片
     */
    private RecyclerView mRvImage;
    /**
     * Shares mSelectedCollection, so its check marks follow the same selection the send bar reads.
     */
    MenuImageAdapter mImageAdapter;
    /**
     * Request codes for the full picker and the single-item preview. Each result is routed to the
     * callback object passed with that request.
     */
    private static final int REQUEST_CHOOSE_IMAGE = 1001;
    private static final int REQUEST_PREVIEW_IMAGE = 1002;
    /***
     * 权限申请
     */
    RxPermissions mRxPermissions;
    /**
     * The storage-permission explanation dialog. It is dismissed before a new one is shown and
     * again when the permission request answers, so at most one stays open.
     */
    Dialog dialog;
    /***
     * 选图收集器
     */
    SelectedItemCollection mSelectedCollection;

    public BCChatExtendMenu(Context context) {
        super(context);
        init(context, null);
    }

    public BCChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Delegates to the two-argument constructor, so init runs once with the given attrs.
     */
    public BCChatExtendMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Order matters: mActivity must be set before RxPermissions and Matisse.from receive it, and
     * the layout must be inflated before any findViewById. The collection callback at the end
     * relies on mLl_send_images and mCb_add, which are found just before it.
     */
    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        if (context instanceof BaseActivity) {
            this.mActivity = (BaseActivity) context;
        }
        // onCreate(null) starts an empty selection with no saved state to restore.
        mSelectedCollection = new SelectedItemCollection(mContext);
        mSelectedCollection.onCreate(null);
        mRxPermissions = new RxPermissions(mActivity);
        LayoutInflater.from(context).inflate(R.layout.bc_chat_menu, this);
        mRvImage = findViewById(R.id.rv_image);
        FrameLayout fl_imagePick = findViewById(R.id.fl_imagePick);
        // The returned builder is not kept; the call only records the selection settings that
        // MatisseActivity and AlbumPreviewActivity read later. Up to 9 items may be picked, and
        // videos are offered only when AppManager.isSupportSendVideo() is true.
        Matisse.from(mActivity)
                .choose(AppManager.isSupportSendVideo() ? MimeType.ofAll() : MimeType.ofImage(), false)
                .showSingleMediaType(true)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "rendatro.cn.fileProvider"))
                .countable(true)
                .autoHideToolbarOnSingleTap(true)
                .maxSelectable(9)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.8f)
                .originalEnable(true)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new GlideEngine());
        //开启选相片
        fl_imagePick.setOnClickListener(new View.OnClickListener() {
            // @ClickGap(duration = 500) throttles repeat taps, so a double tap does not start two
            // permission requests.
            @ClickGap(duration = 500)
            @Override
            public void onClick(View view) {
                // The explanation dialog appears only while permission is still missing, but the
                // request below runs in either case. When permission is already held,
                // RxPermissions answers true at once and the picker opens directly.
                if (!PermissionUtil.verifyStoragePermissions(mActivity, false)) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = PermissionDialogUtil.showAlert(mActivity, "请允许金桂使用“存储/相册访问”权限", "该权限将用于选择相册图片发送图片消息，设置头像，保存图片到相册等场景");
                }
                // RxPermissions emits one boolean for the pair, true only if both permissions are
                // granted. On false nothing opens, but any dialog is still closed.
                mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            if (granted) {
                                Intent intent = new Intent(mActivity, MatisseActivity.class);
                                // The current picks go to the picker so it opens with them already
                                // checked. The original-size checkbox state travels as
                                // "checkState" and the chat title as "SendTo".
                                ArrayList<Item> extra_result_selection = mSelectedCollection.asList();
                                intent.putExtra("SendTo", ChatManger.getInstance().getCurrentConversation().getTitle());
                                intent.putExtra("checkState", mCb_add.isChecked());
                                intent.putParcelableArrayListExtra("extra_result_selection_item", extra_result_selection);
                                OnActivityForResultUtils.startActivityForResult(mActivity, REQUEST_CHOOSE_IMAGE, intent,
                                        new SimpleOnActivityForResultCallback() {
                                            @Override
                                            public void success(Integer requestCode, Intent data) {
                                                // The first argument is compared with
                                                // Activity.RESULT_OK, so only an accepted result
                                                // with data sends the picked items. sendMessage then
                                                // clears the selection and closes the panel.
                                                if (requestCode == Activity.RESULT_OK && data != null) {
                                                    boolean original_enable = data.getBooleanExtra("extra_result_original_enable", false);
                                                    ArrayList<Item> selectResult = Matisse.obtainResultItem(data);
                                                    sendMessage(selectResult, original_enable);
                                                }
                                            }

                                            @Override
                                            public void cancel(Intent data) {
                                                if (data != null) {
                                                    boolean original_enable = data.getBooleanExtra("extra_result_original_enable", false);
                                                    mCb_add.setChecked(original_enable);
                                                    ArrayList<Item> extra_result_selection = Matisse.obtainResultItem(data);
                                                    mSelectedCollection.overwrite(extra_result_selection, 3);
                                                    mImageAdapter.notifyDataSetChanged();

                                                }
                                            }
                                        });
                            }
                        });
            }
        });
        // Horizontal strip. A fixed size lets RecyclerView skip relayout when only item contents
        // change.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRvImage.setLayoutManager(layoutManager);
        mRvImage.setHasFixedSize(true);
        mImageAdapter = new MenuImageAdapter(imageModels);
        mImageAdapter.setSelectedCollection(mSelectedCollection);
        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.riv_image:
                        // Preview opens on the tapped item inside mAlbum and carries the full
                        // selection as a bundle, so toggling picks there works on the same set.
                        Intent intent = new Intent(mContext, AlbumPreviewActivity.class);
                        intent.putExtra("SendTo", ChatManger.getInstance().getCurrentConversation().getTitle());
                        intent.putExtra("extra_album", mAlbum);
                        intent.putExtra("extra_item", mImageAdapter.getData().get(position));
                        intent.putExtra("extra_default_bundle", mSelectedCollection.getDataWithBundle());
                        intent.putExtra("extra_result_original_enable", mCb_add.isChecked());
                        OnActivityForResultUtils.startActivityForResult(mActivity, REQUEST_PREVIEW_IMAGE, intent,
                                new SimpleOnActivityForResultCallback() {
                                    @Override
                                    public void success(Integer requestCode, Intent data) {
                                        // Only an OK result is handled. The result bundle carries
                                        // the preview's selection and its collection type, which
                                        // replace the local selection in both branches.
                                        if (requestCode != Activity.RESULT_OK) {
                                            return;
                                        }
                                        Bundle resultBundle = data.getBundleExtra("extra_result_bundle");
                                        ArrayList<Item> selected = resultBundle.getParcelableArrayList("state_selection");
                                        int collectionType = resultBundle.getInt("state_collection_type", 0);
                                        // extra_result_apply set means the user chose to send from
                                        // the preview. The edited caption is copied into the input
                                        // field when SelectionSpec.isEdit is on, and the selection
                                        // is sent. Otherwise only the selection and original flag
                                        // are synced back into the strip.
                                        if (data.getBooleanExtra("extra_result_apply", false)) {
                                            if (SelectionSpec.getInstance().isEdit) {
                                                String edit_text = resultBundle.getString("edit_text");
                                                chatInput.getPrimaryMenu().getEditText().setText(edit_text);
                                            }
                                            mSelectedCollection.overwrite(selected, collectionType);
                                            boolean original_enable = data.getBooleanExtra("extra_result_original_enable", false);
                                            ArrayList<Item> selectResult = mSelectedCollection.asList();
                                            sendMessage(selectResult, original_enable);
                                        } else {
                                            boolean original_enable = data.getBooleanExtra("extra_result_original_enable", false);
                                            mCb_add.setChecked(original_enable);
                                            mSelectedCollection.overwrite(selected, collectionType);
                                            mImageAdapter.notifyDataSetChanged();

                                        }
                                    }

                                    @Override
                                    public void cancel(Intent data) {

                                    }
                                });
                        break;
                    default:
                        break;
                }
            }
        });
        mXBanner = (XBanner) findViewById(R.id.xbanner);
        // Each banner page uses the layout given to setBannerData and lays out its list as a
        // 4-column grid, so a page of 8 entries fills two rows.
        mXBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                RecyclerView rv_extend = view.findViewById(R.id.rv_extend);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
                rv_extend.setLayoutManager(gridLayoutManager);
                rv_extend.setHasFixedSize(true);
                BannerModel bannerModel = (BannerModel) model;
                if (model != null) {
                    rv_extend.setAdapter(new ExtendAdapter(bannerModel.list));
                }
            }
        });

        // Without storage permission, album loading waits for the callback registered under
        // request code 1. A denial leaves the strip with the single null placeholder.
        if (!PermissionUtil.verifyStoragePermissions(mActivity, true)) {
            PermissionUtil.registerPermissionsCallBack(new PermissionUtil.onRequestPermissionsResultCallbacks() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
                    loadLabum();
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDeniedNoPrompt) {
                    // The size check stops repeated denials from adding more than one placeholder.
                    if (imageModels.size() == 0) {
                        imageModels.add(null);
                    }
                    mImageAdapter.notifyDataSetChanged();
                }

            }, 1);
        } else {
            loadLabum();
        }
        addDisposable(RxBus.getInstance()
                .toObservable(AlbumsEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AlbumsEvent>() {
                    @Override
                    public void accept(AlbumsEvent albumsEvent) throws Exception {
                    }
                }));
        mLl_send_images = (LinearLayout) findViewById(R.id.ll_send_images);
        TextView tv_send_iamge = (TextView) findViewById(R.id.tv_send_iamge);
        mCb_add = (CheckBox) findViewById(R.id.cb_org_image);
        TextView tv_imagesize = (TextView) findViewById(R.id.tv_imagesize);
        // Sends whatever is currently selected, using the checkbox as the original-size flag.
        tv_send_iamge.setOnClickListener(new View.OnClickListener() {
            @ClickGap(duration = 500)
            @Override
            public void onClick(View view) {
                boolean original_enable = mCb_add.isChecked();
                ArrayList<Item> selectResult = mSelectedCollection.asList();
                sendMessage(selectResult, original_enable);
            }
        });
        // Fires whenever the selection changes. An empty or null selection shows the menu pages
        // and hides the send bar. Any selection does the reverse and fills in the count and total
        // size.
        mSelectedCollection.setOnImageNumberChangedCallback(selectedItems -> {
            if (selectedItems == null || selectedItems.size() == 0) {
                mLl_send_images.setVisibility(GONE);
                mXBanner.setVisibility(VISIBLE);
            } else {
                mLl_send_images.setVisibility(VISIBLE);
                mXBanner.setVisibility(GONE);
                tv_send_iamge.setText(getResources().getString(R.string.send_images, String.valueOf(selectedItems.size())));
                long org_size = 0L;
                for (Item item : selectedItems) {
                    org_size += item.size;
                }
                // Sums Item.size in bytes, divides by 1,048,576 and rounds half-up to two
                // decimals. Example: three items totalling 5,767,168 bytes give 5.5, shown as
                // "5.5MB", because doubleValue drops the trailing zero.
                String s = new BigDecimal(org_size / (1024D * 1024D)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "MB";
                tv_imagesize.setText(getResources().getString(R.string.org_images, s));
            }
        });
    }

    /**
     * The device's default album, taken from the first row of the album cursor. It is passed to
     * the preview so the preview pages through the same media.
     */
    private Album mAlbum;
    /**
     * The first row of the default album's media cursor. It seeds loadImageData's list and is
     * returned first by getFirstItem.
     */
    private Item firstItem;
    private LinearLayout mLl_send_images;
    CheckBox mCb_add;
    private AlbumMediaCollection mAlbumMediaCollection = null;
    private AlbumCollection mAlbumCollection = null;

    /**
     * Rebuilds the strip from scratch: it clears the list, tears down any earlier loaders, then
     * chains the two loaders. The album loader picks the default album, the media loader loads it,
     * and its result feeds loadImageData. Both loaders are created and registered before
     * loadAlbums runs, because the album callback calls mAlbumMediaCollection.load.
     */
    private void loadLabum() {
        imageModels.clear();
        if (mAlbumCollection != null) {
            mAlbumCollection.onDestroy();
        }
        if (mAlbumMediaCollection != null) {
            mAlbumMediaCollection.onDestroy();
        }
        mAlbumMediaCollection = new AlbumMediaCollection();
        mAlbumCollection = new AlbumCollection();
        mAlbumCollection.onCreate(mActivity, new AlbumCollection.AlbumCallbacks() {
            @Override
            public void onAlbumLoad(final Cursor cursor) {
                // select default album.
                new Handler(Looper.getMainLooper()).post(() -> {
                    cursor.moveToFirst();
                    mAlbum = Album.valueOf(cursor);
                    mAlbumMediaCollection.load(mAlbum);
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                });
            }

            @Override
            public void onAlbumReset() {
            }
        });
        mAlbumMediaCollection.onCreate(mActivity, new AlbumMediaCollection.AlbumMediaCallbacks() {
            @Override
            public void onAlbumMediaLoad(Cursor cursor) {
                // moveToNext from the before-first position reaches the first row. If the cursor
                // is empty, Item.valueOf fails, the exception is ignored, and firstItem keeps its
                // previous value.
                try {
                    cursor.moveToNext();
                    firstItem = Item.valueOf(cursor);
                } catch (Exception e) {

                }
                // The cursor is passed on already positioned on its first row.
                loadImageData(cursor);
            }

            @Override
            public void onAlbumMediaReset() {
            }
        });
        mAlbumCollection.loadAlbums();
    }

    /**
     * Builds the item list on the io scheduler, seeded with firstItem, then appends it to
     * imageModels on the main thread. An empty result becomes the single null placeholder, and the
     * subscription is tracked so a detach cancels a pending load.
     */
    private void loadImageData(final Cursor cursor) {

        addDisposable(Single.create(new SingleOnSubscribe<List<Item>>() {
            @Override
            public void subscribe(final SingleEmitter<List<Item>> emitter) throws Exception {
                // 50 is only the initial capacity of the anonymous ArrayList; its initializer
                // block adds firstItem as the first element.
                final List<Item> allMedias = ImagePickUtil.getAllMedias(new ArrayList<Item>(50) {
                    {
                        add(firstItem);
                    }
                }, cursor);
                emitter.onSuccess(allMedias);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(renderItemModels -> {
                    imageModels.addAll(renderItemModels);
                    if (imageModels.size() == 0) {
                        imageModels.add(null);
                    }
                    mImageAdapter.notifyDataSetChanged();
                }));
    }

    /**
     * Call once, after all registerMenuItem calls. Entries are grouped with a group size of 8
     * through ListUtil.fixedGrouping2, each group becomes one banner page, and the adapters are
     * then attached.
     */
    public void initData() {
        List<List<ChatMenuItemModel>> lists = ListUtil.fixedGrouping2(itemModels, 8);
        for (List<ChatMenuItemModel> list : lists) {
            BannerModel bannerModel = new BannerModel();
            bannerModel.list = list;
            mBannerModels.add(bannerModel);
        }
        initView();
    }

    private void initView() {
        // The strip adapter is attached only here, so the strip stays empty until the host calls
        // initData, even if the media has already loaded.
        mRvImage.setAdapter(mImageAdapter);
        mXBanner.setBannerData(R.layout.extend_chat_banner_menu, mBannerModels);
    }


    /**
     * Entries appear in call order. An itemId of 0 sets itemType 1, which ExtendAdapter draws with
     * the camera header layout; any other id keeps type 0, the plain icon and label.
     */
    public void registerMenuItem(String name, int drawableRes, int itemId,
                                 BCChatExtendMenuItemClickListener listener) {
        ChatMenuItemModel item = new ChatMenuItemModel();
        item.id = itemId;
        item.name = name;
        item.image = drawableRes;
        if (itemId == 0) {
            item.itemType = 1;
        }
        item.clickListener = listener;
        itemModels.add(item);
    }

    /**
     * Once unSubscribe has run, the same disposed CompositeDisposable is kept. RxJava disposes
     * anything added to it afterward at once, so subscriptions added after a detach never deliver.
     */
    protected void addDisposable(Disposable disposable) {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(disposable);
    }

    protected void unSubscribe() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        unSubscribe();
        super.onDetachedFromWindow();
    }

    /**
     * Receives the id given to registerMenuItem and the view that was tapped.
     */
    public interface BCChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    /**
     * itemType selects the ExtendAdapter layout: 0 for a normal icon entry, 1 for the camera
     * header.
     */
    class ChatMenuItemModel implements MultiItemEntity {
        int image;
        String name;
        int id;
        BCChatExtendMenuItemClickListener clickListener;
        int itemType;

        @Override
        public int getItemType() {
            return itemType;
        }
    }

    /**
     * One banner page. getXBannerUrl returns null because loadBanner draws each page as a grid of
     * entries rather than loading an image.
     */
    class BannerModel extends SimpleBannerInfo {
        public List<ChatMenuItemModel> list = new ArrayList();

        @Override
        public Object getXBannerUrl() {
            return null;
        }
    }

    public void setBCChatInputMenu(BCChatInputMenu chatInput) {
        this.chatInput = chatInput;
    }

    /**
     * Builds one MyMessage per item and hands each to chatInput.onSend. The message body is the
     * content Uri string, and localMediaId is a random UUID plus an extension matched from the
     * MIME type; an unmatched type leaves it unset. Every message gets a fixed 200x150 dp display
     * size and the item's byte size. After the loop the panel closes and the selection is cleared,
     * even when the list was empty.
     */
    final void sendMessage(List<Item> selectResult, boolean original_enable) {
        for (Item item : selectResult) {
            MyMessage message = new MyMessage();
            message.setOriginal(original_enable);
            message.setMessage(item.getContentUri().toString());
            if (item.isVideo()) {
                if (MimeType.MP4.toString().equals(item.mimeType)) {
                    message.setLocalMediaId(UUID.randomUUID().toString() + ".mp4");
                } else if (MimeType.MPEG.toString().equals(item.mimeType)) {
                    message.setLocalMediaId(UUID.randomUUID().toString() + ".mpeg");
                } else if (MimeType.QUICKTIME.toString().equals(item.mimeType)) {
                    message.setLocalMediaId(UUID.randomUUID().toString() + ".mov");
                } else if (MimeType.THREEGPP.toString().equals(item.mimeType)) {
                    message.setLocalMediaId(UUID.randomUUID().toString() + ".3gp");
                } else if (MimeType.AVI.toString().equals(item.mimeType)) {
                    message.setLocalMediaId(UUID.randomUUID().toString() + ".avi");
                } else if (MimeType.TS.toString().equals(item.mimeType)) {
                    message.setLocalMediaId(UUID.randomUUID().toString() + ".ts");
                }
                // The type is set before the size check, but a failing check skips sending, so the
                // value is not used for that item.
                message.setType(ChatType.VIDEO_CHAT.getValue());
                //视频大小限制
                if (AuxiliaryUtils.videoLimit(item.size)) {
                    ToastUtils.show(mActivity.getResources().getString(R.string.tips_limit_video_size));
                    // break ends the whole loop, not just this item. Example: for picks [small
                    // image, oversize video, small image] only the first is sent, and the panel
                    // still closes and the selection is cleared.
                    break;
                }
            } else if (item.isImage()) {
                if (item.isGif()) {
                    message.setLocalMediaId(UUID.randomUUID().toString() + ".gif");
                } else if (MimeType.JPEG.toString().equals(item.mimeType)) {
                    message.setLocalMediaId(UUID.randomUUID().toString() + ".jpg");
                } else if (MimeType.PNG.toString().equals(item.mimeType)) {
                    message.setLocalMediaId(UUID.randomUUID().toString() + ".png");
                } else if (MimeType.BMP.toString().equals(item.mimeType)) {
                    message.setLocalMediaId(UUID.randomUUID().toString() + ".bmp");
                } else if (MimeType.WEBP.toString().equals(item.mimeType)) {
                    message.setLocalMediaId(UUID.randomUUID().toString() + ".webp");
                } else if (MimeType.HEIF.toString().equals(item.mimeType)) {
                    message.setLocalMediaId(UUID.randomUUID().toString() + ".heif");
                }
                message.setType(ChatType.IMAGE_CHAT.getValue());
                //图片大小限制
                if (AuxiliaryUtils.imageLimit(item.size)) {
                    ToastUtils.show(mActivity.getResources().getString(R.string.tips_limit_pic_size));
                    break;
                }
            }
            message.setUser(WeTalkCacheUtil.readUserInfo());
            message.setFileWidth(AppUtils.dip2px(200));
            message.setFileHeight(AppUtils.dip2px(150));
            message.setFileSize(item.size);
            chatInput.onSend(message);
        }
        // playDownAnim hides the panel, and onVisibilityChanged may reset the selection too. The
        // explicit overwrite and refresh below keep the clear in place whether or not that
        // callback did it.
        playDownAnim();
        mSelectedCollection.overwrite(new ArrayList<Item>(), 3);
        mImageAdapter.notifyDataSetChanged();

    }

    public void notifyDataSetChanged() {
        mImageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (chatInput != null) {
            BCChatPrimaryMenuBase primaryMenu = chatInput.getPrimaryMenu();
            if (primaryMenu instanceof BCChatPrimaryMenu) {
                if (getVisibility() == VISIBLE) {
                    ((BCChatPrimaryMenu) primaryMenu).setBtnMoreBg(true);
                } else {
                    ((BCChatPrimaryMenu) primaryMenu).setBtnMoreBg(false);
                    mSelectedCollection.overwrite(new ArrayList<Item>(), 3);
                    mCb_add.setChecked(false);
                    mImageAdapter.notifyDataSetChanged();
                    mRvImage.scrollToPosition(0);
                }
            }
        }
    }

    /**
     * Draws one banner page. The view type comes from ChatMenuItemModel.itemType: 0 for icon and
     * label, 1 for the camera header.
     */
    public class ExtendAdapter extends BaseMultiItemQuickAdapter<ChatMenuItemModel, BaseViewHolder> {

        public ExtendAdapter(List<ChatMenuItemModel> data) {
            super(data);
            addItemType(0, R.layout.item_chat_extend);
            addItemType(1, R.layout.header_camera_extend);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ChatMenuItemModel item) {
            switch (helper.getItemViewType()) {
                case 0:
                    helper.setText(R.id.tv_name, item.name);
                    ImageView imageView = helper.getView(R.id.riv_image);
                    // item.image is the drawable resource id given to registerMenuItem.
                    imageView.setImageDrawable(BCChatExtendMenu.this.getResources().getDrawable(item.image));
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @ClickGap(duration = 500)
                        @Override
                        public void onClick(View view) {
                            // For id 8 the picker flow below starts first, and the registered
                            // listener is still called afterward with the same id, so both run on
                            // one tap.
                            if (item != null && item.clickListener != null) {
                                // item 8 opens the album picker
                                if (item.id == 8) {
                                    // Same permission and picker flow as the fl_imagePick click in
                                    // init, sharing the dialog, the selection and the checkbox.
                                    if (!PermissionUtil.verifyStoragePermissions(mActivity, false)) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        dialog = PermissionDialogUtil.showAlert(mActivity, "请允许金桂使用“存储/相册访问”权限", "该权限将用于选择相册图片发送图片消息，设置头像，保存图片到相册等场景");
                                    }
                                    mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            .subscribe(granted -> {
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                                if (granted) {
                                                    Intent intent = new Intent(mActivity, MatisseActivity.class);
                                                    ArrayList<Item> extra_result_selection = mSelectedCollection.asList();
                                                    intent.putExtra("SendTo", ChatManger.getInstance().getCurrentConversation().getTitle());
                                                    intent.putExtra("checkState", mCb_add.isChecked());
                                                    intent.putParcelableArrayListExtra("extra_result_selection_item", extra_result_selection);
                                                    OnActivityForResultUtils.startActivityForResult(mActivity, REQUEST_CHOOSE_IMAGE, intent,
                                                            new SimpleOnActivityForResultCallback() {
                                                                @Override
                                                                public void success(Integer requestCode, Intent data) {
                                                                    if (requestCode == Activity.RESULT_OK && data != null) {
                                                                        boolean original_enable = data.getBooleanExtra("extra_result_original_enable", false);
                                                                        ArrayList<Item> selectResult = Matisse.obtainResultItem(data);
                                                                        sendMessage(selectResult, original_enable);
                                                                    }
                                                                }

                                                                @Override
                                                                public void cancel(Intent data) {
                                                                    if (data != null) {
                                                                        boolean original_enable = data.getBooleanExtra("extra_result_original_enable", false);
                                                                        mCb_add.setChecked(original_enable);
                                                                        ArrayList<Item> extra_result_selection = Matisse.obtainResultItem(data);
                                                                        mSelectedCollection.overwrite(extra_result_selection, 3);
                                                                        mImageAdapter.notifyDataSetChanged();
                                                                    }
                                                                }
                                                            });
                                                }
                                            });
                                }
                                item.clickListener.onClick(item.id, imageView);
                            }

                        }
                    });
                    break;
                // The camera header only forwards the tap to its listener; the panel itself does
                // nothing else for it.
                case 1:
                    ImageView ivCamera = helper.getView(R.id.iv_camera);
                    ivCamera.setOnClickListener(new View.OnClickListener() {
                        @ClickGap(duration = 500)
                        @Override
                        public void onClick(View view) {
                            if (item != null && item.clickListener != null) {
                                item.clickListener.onClick(item.id, ivCamera);
                            }
                        }
                    });

                    break;
                default:
                    break;
            }
        }

        private void initInnerListener(MCameraPreview mCpCamera) {
            mActivity.getLifecycle().addObserver(new LifecycleObserver() {

                @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
                public void onCreate() {

                }

                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                public void onStart() {
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                public void onResume() {

                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                public void onPause() {
                    mCpCamera.stopCamera();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                public void onStop() {

                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                }
            });
        }
    }

    /**
     * Only hides the view. Unlike playDownAnim it leaves the parent FrameLayout's height
     * unchanged, while onVisibilityChanged still clears the selection.
     */
    public void dismiss() {
        setVisibility(GONE);
    }

    /**
     * 当软键盘显示时：
     * 1.先关闭软键盘
     * 2.再等待状态栏高度变化
     * 3.打开扩展菜单
     * <p>
     * 当软键盘不显示且扩展菜单不显示时：
     * 1.直接打开扩展菜单
     * 当扩展菜单显示时：
     * 1.关闭扩展菜单
     */
    public void toggle() {
        if (!isShowing()) {
            // The keyboard counts as open when its height exceeds the navigation bar height plus
            // 150. Example: with a 126 bar, any height above 276 counts as open.
            if (KeyBoardUtils.getKeyboardHeight(chatInput.getEditText()) > StatusBarUtils.getNavigationBarHeight() + 150) {
                KeyBoardUtils.closeKeyboard(chatInput.getEditText(), mActivity);
                // The panel is not shown yet; checkKeyBordClose shows it only after the keyboard
                // is reported closed, so the two never stack.
                checkKeyBordClose();
            } else {
                playUpAnim();
                // After the panel opens, this watches for the keyboard to come back and then
                // collapses the panel.
                checkKeyBordOpen();
            }
        } else {
            playDownAnim();
        }
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Replaces any inset listener already on the decor view, including one left by
     * checkKeyBordOpen. Below API 21 it falls back to polling with progressRunnable.
     */
    private void checkKeyBordClose() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The listener removes itself once the keyboard is closed, so only that inset pass
            // shows the panel.
            mActivity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                int previousOffset;

                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    int offset;
                    // The offset estimates the keyboard height above the stable inset: the system
                    // inset alone when it is smaller than the stable inset, otherwise the
                    // difference. Example: system 900 and stable 126 give 774 while typing, and
                    // system 126 gives 0 once the keyboard closes.
                    if (insets.getSystemWindowInsetBottom() < insets.getStableInsetBottom()) {
                        offset = insets.getSystemWindowInsetBottom();
                    } else {
                        offset = insets.getSystemWindowInsetBottom() - insets.getStableInsetBottom();
                    }
                    // Repeated equal offsets are skipped, but 0 is always processed.
                    // previousOffset starts at 0, so the first closed-keyboard pass is not lost.
                    if (offset != previousOffset || 0 == offset) {
                        previousOffset = offset;
                        // Any offset under 150 counts as closed. The panel then snaps to full
                        // height without animation and the keyboard-open watch starts.
                        if (offset < 150) {
                            mActivity.getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
                            playUpNoAnim();
                            checkKeyBordOpen();
                        }
                    }
                    // Setting a listener replaces the decor view's own inset handling, so calling
                    // onApplyWindowInsets keeps the default layout behavior.
                    return mActivity.getWindow().getDecorView().onApplyWindowInsets(insets);
                }
            });
        } else {
            new Handler().postDelayed(progressRunnable, 50);
        }
    }

    /**
     * Collapses the panel without animation once insets show the keyboard above the navigation bar
     * height plus 150. The listener is removed after that first collapse; until then it stays
     * attached.
     */
    private void checkKeyBordOpen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActivity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                int previousOffset;

                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    int offset;
                    if (insets.getSystemWindowInsetBottom() < insets.getStableInsetBottom()) {
                        offset = insets.getSystemWindowInsetBottom();
                    } else {
                        offset = insets.getSystemWindowInsetBottom() - insets.getStableInsetBottom();
                    }
                    if (offset != previousOffset || 0 == offset) {
                        previousOffset = offset;
                        // Example: with a 126 navigation bar, an offset of 774 exceeds 276, so the
                        // panel collapses and the keyboard alone holds the bottom space.
                        if (offset > StatusBarUtils.getNavigationBarHeight() + 150) {
                            playDownNoAnim();
                            mActivity.getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
                        }
                    }
                    return mActivity.getWindow().getDecorView().onApplyWindowInsets(insets);
                }
            });
        } else {
            new Handler().postDelayed(progressRunnable2, 50);

        }
    }

    /**
     * Fallback for checkKeyBordClose below API 21. It reposts itself every 50 ms while the
     * keyboard height is still above the threshold, then shows the panel and starts the open
     * watch. Nothing stops the polling if the keyboard never closes.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (KeyBoardUtils.getKeyboardHeight(chatInput.getEditText()) > StatusBarUtils.getNavigationBarHeight() + 150) {
                new Handler().postDelayed(progressRunnable, 50);
            } else {
                playUpNoAnim();
                checkKeyBordOpen();
            }

        }
    };

    /**
     * Fallback for checkKeyBordOpen below API 21. It polls every 50 ms until the keyboard height
     * reaches 150, then collapses the panel. Its threshold leaves out the navigation bar height
     * that the inset path adds.
     */
    public Runnable progressRunnable2 = new Runnable() {
        @Override
        public void run() {
            if (KeyBoardUtils.getKeyboardHeight(chatInput.getEditText()) < 150) {
                new Handler().postDelayed(progressRunnable2, 50);
            } else {
                playDownNoAnim();
            }

        }
    };


    /**
     * Makes the view visible first, then grows the parent from its current measured height to 272
     * dp over 300 ms. Example: from 0, each frame writes the animated value into the parent's
     * layout height until it reaches dip2px(272).
     */
    public void playUpAnim() {
        setVisibility(VISIBLE);
        final ViewGroup.LayoutParams layoutParams = ((FrameLayout) getParent()).getLayoutParams();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(((FrameLayout) getParent()).getMeasuredHeight(), AppUtils.dip2px(2 * 136));
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                layoutParams.height = height;
                ((FrameLayout) getParent()).setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    public void playDownAnim() {
        // An already hidden panel returns here, so the parent is not shrunk twice.
        if (!isShowing())
            return;
        setVisibility(GONE);
        final ViewGroup.LayoutParams layoutParams = ((FrameLayout) getParent()).getLayoutParams();
        // Always starts from the full 272 dp rather than the parent's current height, and the view
        // is already hidden while the parent shrinks to 0.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(AppUtils.dip2px(2 * 136), 0);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                layoutParams.height = height;
                ((FrameLayout) getParent()).setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /**
     * Instant versions used by the keyboard watchers. They set visibility and the parent height in
     * one step, so the panel and the keyboard swap without overlapping.
     */
    public void playDownNoAnim() {
        setVisibility(GONE);
        final ViewGroup.LayoutParams layoutParams = ((FrameLayout) getParent()).getLayoutParams();
        layoutParams.height = 0;
        ((FrameLayout) getParent()).setLayoutParams(layoutParams);
    }

    public void playUpNoAnim() {
        setVisibility(VISIBLE);
        final ViewGroup.LayoutParams layoutParams = ((FrameLayout) getParent()).getLayoutParams();
        layoutParams.height = AppUtils.dip2px(2 * 136);
        ((FrameLayout) getParent()).setLayoutParams(layoutParams);
    }

    /**
     * Prefers firstItem from the media loader, then the first strip entry, which may be the null
     * placeholder, and null when the strip is empty.
     */
    public Item getFirstItem() {
        if (null != firstItem) {
            return firstItem;
        } else {
            if (!imageModels.isEmpty()) {
                return imageModels.get(0);
            } else {
                return null;
            }
        }
    }

    public Album getAlbum() {
        return mAlbum;
    }

    /**
     * Clears the strip and destroys both loaders. Rx subscriptions are disposed separately on
     * detach, and the loaders are rebuilt if loadLabum runs again.
     */
    public void onDestroy() {
        imageModels.clear();
        if (mAlbumCollection != null) {
            mAlbumCollection.onDestroy();
        }
        if (mAlbumMediaCollection != null) {
            mAlbumMediaCollection.onDestroy();
        }

    }
}
