/*
 * Runs the feedback-entry screen: a text box limited to 300 characters (spaces not counted) plus a
 * three-column grid of up to six picked images or videos. Picked media live in hasSelected, and
 * mData mirrors them as grid tiles, with an add tile at the end while fewer than six tiles exist.
 * The add tile asks for storage permission and opens the media picker. A tapped thumbnail opens a
 * preview screen, and either screen's result rebuilds both lists and the "n/6" counter. Every
 * change to text or media updates the host FeedbackActivity's hasDatas flag, and the text also
 * drives its commit button; RxBus events reset the form or change the hints.
 */
package rendatro.cn.ui.fragment.feedback;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.base.adpter.BaseMultiItemQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.base.adpter.entity.MultiItemEntity;
import com.belvelor.framework.onActivityForResult.OnActivityForResultCallback;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.PermissionDialogUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.FeedbackTypeEvent;
import rendatro.cn.model.bean.FeedbackBean;
import rendatro.cn.ui.activity.FeedbackActivity;
import rendatro.cn.ui.activity.MediaPreviewFBActivity;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.widget.SearchKey;

public class FeedbackDetailFragment extends BaseMvpFragment {

    /**
     * No presenter is supplied; all state for this screen is held in the fields below.
     */
    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    /**
     * Request codes handed to OnActivityForResultUtils so the preview and picker results reach the
     * matching callbacks below.
     */
    private static final int REQUEST_PREVIEW_IMAGE = 1030;
    private static final int REQUEST_CHOOSE_IMAGE = 1001;
    /**
     * Extra keys for MediaPreviewFBActivity: the full selected list and the index of the tapped
     * thumbnail.
     */
    public static final String HAS_SELECT_DATA = "has_select_data";
    public static final String CURRENT_POSITION = "current_position";

    /**
     * Host activity, set in initView; the text watcher and result callbacks write its hasDatas
     * flag and commit status.
     */
    FeedbackActivity parent;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_count)
    TextView tvCount;

    @BindView(R.id.et_input)
    EditText etInput;

    @BindView(R.id.tv_count_pic)
    TextView tvCountPic;

    @BindView(R.id.rv_feedback_pics)
    RecyclerView rvFeedbackPics;

    FeedbackPicAdapter mAdapter;

    /**
     * Media currently chosen, in grid order. It is created once in initData and afterwards only
     * cleared and refilled in place, so the list returned by getSelected stays current.
     */
    List<Item> hasSelected;

    /**
     * Grid tiles: one type 1 tile per entry of hasSelected, in the same order, followed by one
     * type 0 add tile while the tile count is below six. Every rebuild path clears it and refills
     * it by this rule before notifyDataSetChanged.
     */
    private List<FeedbackPicBean> mData;
    private RxPermissions mRxPermissions;
    /**
     * Permission explanation dialog; kept so a second tap dismisses the old one before showing
     * another, and so the permission result can close it.
     */
    private Dialog dialog;

    /**
     * One grid tile; the type value selects the layout registered in FeedbackPicAdapter.
     */
    public class FeedbackPicBean implements MultiItemEntity {

        /*
         *0:加号, 1:图片预览
         * */
        private int itemType;
        /**
         * Left null for add tiles; picture tiles with a null item are skipped when bound.
         */
        private Item item;

        public Item getItem() {
            return item;
        }

        public void setItem(Item item) {
            this.item = item;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feedback_detail;
    }

    @Override
    public void initData() {

        // Both lists are built here, before initView hands mData to the adapter, so the grid opens
        // with a single add tile.
        mData = new ArrayList<>();
        hasSelected = new ArrayList<>();

        FeedbackPicBean addTile = new FeedbackPicBean();
        addTile.setItemType(0);

        mData.add(addTile);

        mRxPermissions = new RxPermissions(getActivity());

        // The builder writes its settings, such as six selectable items, into the shared
        // SelectionSpec that MatisseActivity reads when the add tile launches it directly. The
        // builder is never started itself.
        Matisse.from(mActivity).choose(MimeType.ofAll(), false).showSingleMediaType(true).capture(false)
                .captureStrategy(new CaptureStrategy(true, "rendatro.cn.fileProvider"))
                .countable(true)
                .autoHideToolbarOnSingleTap(true)
                .maxSelectable(6)
                .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.8f)
                .originalEnable(true)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new GlideEngine());

        // Set on the same shared spec after the builder chain has run, so the picker can return
        // with nothing selected; the result callback handles that empty list.
        SelectionSpec.getInstance().isCanSelectEmpty = true;

    }

    @Override
    public void initView() {

        // Cast assumes the fragment is hosted by FeedbackActivity; initial hints come from its
        // bean when one exists.
        parent = (FeedbackActivity) this.getActivity();

        if (parent != null && parent.getFeedbackBean() != null) {
            setHints(parent.getFeedbackBean());
        }

        // Three columns, so the six-tile maximum fills two rows.
        GridLayoutManager manager = new GridLayoutManager(this.getContext(), 3);

        mAdapter = new FeedbackPicAdapter(mData);

        rvFeedbackPics.setLayoutManager(manager);
        rvFeedbackPics.setAdapter(mAdapter);
    }

    @Override
    public void setTitleBarPadding() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initListener() {

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped before counting. For example "ab c" becomes "abc", so the
                // counter reads "3/300" with the digit "3" passed to lightText in green, and
                // commit is enabled.
                String value = s.toString().replace(" ", "");

                if (StringUtils.isNotBlank(value)) {
                    String iconCount = String.valueOf(value.length()).trim();

                    String content = iconCount + "/300";

                    // Within 1..300 characters the text alone makes the form submittable; at 301
                    // or more the count is passed in red and both commit and hasDatas are turned
                    // off, even when media are selected.
                    if (value.length() > 0 && value.length() <= 300) {

                        SpannableString tv = SearchKey.lightText(
                                mContext.getResources().getColor(R.color.c_29C449),
                                content,
                                0, iconCount.length()
                        );

                        if (parent != null) {
                            parent.setCommitStatus(true);
                            parent.hasDatas = true;
                        }

                        tvCount.setText(tv);
                    } else if (value.length() > 300) {
                        SpannableString tv = SearchKey.lightText(
                                mContext.getResources().getColor(R.color.c_FF6058),
                                content,
                                0, iconCount.length()
                        );

                        if (parent != null) {
                            parent.setCommitStatus(false);
                            parent.hasDatas = false;
                        }

                        tvCount.setText(tv);

                    } else {
                        tvCount.setText(content);
                        if (parent != null) {
                            parent.setCommitStatus(false);
                            parent.hasDatas = false;
                        }
                    }
                } else {
                    // With blank text commit stays off, but hasDatas still reports true when media
                    // are selected.
                    if (parent != null) {
                        parent.setCommitStatus(false);
                        parent.hasDatas = !hasSelected.isEmpty();
                    }
                    tvCount.setText("0/300");
                }
            }
        });

        // "feedback_event_back" clears the text (the watcher then runs for the empty text), the
        // media and the grid, leaving only the add tile. This handler reads parent without a null
        // check.
        addDisposable(
                RxBus.getInstance().toObservable(String.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(v -> {
                            if ("feedback_event_back".equals(v)) {
                                etInput.setText("");
                                hasSelected.clear();

                                mData.clear();

                                FeedbackPicBean addTile = new FeedbackPicBean();
                                addTile.setItemType(0);

                                mData.add(addTile);

                                mAdapter.notifyDataSetChanged();

                                tvCountPic.setText("0/6");
                                parent.hasDatas = false;
                            }
                        })
        );

        // A new feedback type from elsewhere re-labels the title and hint without touching typed
        // text or media.
        addDisposable(RxBus.getInstance().toObservable(FeedbackTypeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    setHints(v.feedbackBean);
                })
        );
    }

    /**
     * Title always shows the first-level text; the hint prefers the bean's content text and falls
     * back to the same first-level text when the content is null or empty.
     */
    private void setHints(FeedbackBean feedbackBean) {
        tvTitle.setText(feedbackBean.getFeedbackFirst());
        if (feedbackBean.getFeedbackContent() != null && !feedbackBean.getFeedbackContent().isEmpty()) {
            etInput.setHint(feedbackBean.getFeedbackContent());
        } else {
            etInput.setHint(feedbackBean.getFeedbackFirst());
        }
    }

    /**
     * Registers layouts for tile type 0, the add button, and type 1, a media thumbnail; convert
     * attaches the click handlers for each.
     */
    class FeedbackPicAdapter extends BaseMultiItemQuickAdapter<FeedbackPicBean, BaseViewHolder> {


        public FeedbackPicAdapter(List<FeedbackPicBean> data) {
            super(data);
            addItemType(0, R.layout.item_feedback_add);
            addItemType(1, R.layout.item_feedback_bg);
        }

        @Override
        protected void convert(BaseViewHolder holder, FeedbackPicBean item) {

            // The view type comes from FeedbackPicBean.getItemType through the multi-item base
            // adapter, so it is 0 or 1.
            int itemViewType = holder.getItemViewType();

            if (itemViewType == 0) {
                FrameLayout flAdd = holder.getView(R.id.fl_add_pic);
                flAdd.setOnClickListener(v -> {
                    // When storage access is not yet held, an explanation dialog is shown, and the
                    // permission request below still runs; its result closes the dialog.
                    if (!PermissionUtil.verifyStoragePermissions(mActivity, false)) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        dialog = PermissionDialogUtil.showAlert(mActivity,
                                "\u8bf7\u5141\u8bb8\u91d1\u6842\u4f7f\u7528\u201c\u5b58\u50a8/\u76f8\u518c\u8bbf\u95ee\u201d\u6743\u9650",
                                "\u8be5\u6743\u9650\u5c06\u7528\u4e8e\u53cd\u9988\u95ee\u9898\u4e0a\u4f20\u56fe\u7247\u548c\u89c6\u9891\uff0c\u8bfb\u53d6\u76f8\u518c\u56fe\u7247\u4e2d\u4e8c\u7ef4\u7801\uff0c\u9009\u62e9\u76f8\u518c\u56fe\u7247\u53d1\u9001\u56fe\u7247\u6d88\u606f\uff0c\u8bbe\u7f6e\u5934\u50cf\u7b49\u573a\u666f");
                    }
                    mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                if (granted) {

                                    Intent intent = new Intent(mActivity, MatisseActivity.class);
                                    // Passes the current selection so the picker opens with those
                                    // items already checked.
                                    intent.putParcelableArrayListExtra("extra_result_selection_item", (ArrayList<? extends Parcelable>) hasSelected);

                                    OnActivityForResultUtils.startActivityForResult(mActivity, REQUEST_CHOOSE_IMAGE, intent, new SimpleOnActivityForResultCallback() {
                                        @Override
                                        public void success(Integer requestCode, Intent data) {
                                            // Only the OK code rebuilds the grid; cancel leaves
                                            // everything unchanged.
                                            if (requestCode == Activity.RESULT_OK) {
                                                if (data != null) {
                                                    List<Item> items = Matisse.obtainResultItem(data);

                                                    // The returned list replaces the old selection
                                                    // entirely rather than adding to it.
                                                    hasSelected.clear();
                                                    mData.clear();
                                                    hasSelected.addAll(items);
                                                    if (items.isEmpty()) {
                                                        tvCountPic.setText("0/6");

                                                        FeedbackPicBean addTile = new FeedbackPicBean();
                                                        addTile.setItemType(0);
                                                        mData.add(addTile);
                                                        String value = etInput.getText().toString().replace(" ", "");
                                                        // With no media left, hasDatas falls back to the
                                                        // text rule used by the watcher: non-blank and at
                                                        // most 300 characters after removing spaces.
                                                        parent.hasDatas = StringUtils.isNotBlank(value) && value.length() <= 300;

                                                    } else {
                                                        parent.hasDatas = true;
                                                        for (Item item : hasSelected) {
                                                            FeedbackPicBean picTile = new FeedbackPicBean();
                                                            picTile.setItemType(1);
                                                            picTile.setItem(item);
                                                            mData.add(picTile);
                                                        }

                                                        // Example: 4 items give 4 tiles, so an add tile
                                                        // follows; 6 items give 6 tiles and no add tile, so
                                                        // the user can pick no more.
                                                        if (mData.size() < 6) {
                                                            FeedbackPicBean addTile = new FeedbackPicBean();
                                                            addTile.setItemType(0);
                                                            mData.add(addTile);
                                                        }

                                                        // Builds "n/6"; lightText gets the range 0..1, the
                                                        // single leading digit, since n is at most 6.
                                                        String iconCount = hasSelected.size() + "/6";

                                                        SpannableString tv = SearchKey.lightText(
                                                                FeedbackDetailFragment.this.getContext().getResources().getColor(R.color.c_29C449),
                                                                iconCount,
                                                                0, 1
                                                        );

                                                        tvCountPic.setText(tv);
                                                    }
                                                } else {
                                                    // A null result intent is treated as an empty
                                                    // selection.
                                                    parent.hasDatas = false;
                                                    hasSelected.clear();
                                                    mData.clear();

                                                    FeedbackPicBean addTile = new FeedbackPicBean();
                                                    addTile.setItemType(0);
                                                    mData.add(addTile);
                                                    tvCountPic.setText("0/6");
                                                }

                                                mAdapter.notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void cancel(Intent data) {

                                        }
                                    });
                                }
                            });
                });
            } else if (itemViewType == 1) {
                // Skipped so a picture tile without media is never bound or clickable.
                if (item.getItem() == null) return;

                RoundedImageView riv = holder.getView(R.id.riv_select_pic);
                LinearLayout ll = holder.getView(R.id.ll_player);

                Item picItem = item.getItem();
                AtomicReference<String> u = new AtomicReference<>("");

                GlideUtils.load(FeedbackDetailFragment.this.getContext(), picItem.uri.toString(), riv, R.drawable.bg_radius_2_gry);

                // If an item is neither image nor video, the overlay keeps whatever visibility the
                // recycled view last had.
                if (picItem.isImage()) {
                    ll.setVisibility(View.GONE);
                }

                if (picItem.isVideo()) {
                    ll.setVisibility(View.VISIBLE);
                }

                riv.setOnClickListener(v -> {

                    Intent it = new Intent();
                    it.setClass(getActivity(), MediaPreviewFBActivity.class);
                    it.putExtra(HAS_SELECT_DATA, (ArrayList<Item>) hasSelected);
                    // Because picture tiles come first and in hasSelected order, the adapter
                    // position of a thumbnail equals its index in hasSelected.
                    it.putExtra(CURRENT_POSITION, holder.getPosition());

                    OnActivityForResultUtils.startActivityForResult(getActivity(), REQUEST_PREVIEW_IMAGE, it, new OnActivityForResultCallback() {
                        @Override
                        public void success(Integer requestCode, Intent data) {
                            if (requestCode == Activity.RESULT_OK) {
                                // The preview screen returns the possibly edited list under
                                // "preview_mod_data". Non-empty, it rebuilds the grid by the same
                                // rule as the picker result; null or empty, it clears everything
                                // back to one add tile.
                                List<Item> items = data.getParcelableArrayListExtra("preview_mod_data");
                                if (items != null && !items.isEmpty()) {
                                    parent.hasDatas = true;
                                    hasSelected.clear();
                                    mData.clear();
                                    hasSelected.addAll(items);

                                    for (Item item : hasSelected) {
                                        FeedbackPicBean picTile = new FeedbackPicBean();
                                        picTile.setItemType(1);
                                        picTile.setItem(item);
                                        mData.add(picTile);
                                    }

                                    if (mData.size() < 6) {
                                        FeedbackPicBean addTile = new FeedbackPicBean();
                                        addTile.setItemType(0);
                                        mData.add(addTile);
                                    }

                                    String iconCount = hasSelected.size() + "/6";

                                    SpannableString tv = SearchKey.lightText(
                                            FeedbackDetailFragment.this.getContext().getResources().getColor(R.color.c_29C449),
                                            iconCount,
                                            0, 1
                                    );

                                    tvCountPic.setText(tv);
                                } else {
                                    parent.hasDatas = false;

                                    hasSelected.clear();
                                    mData.clear();

                                    FeedbackPicBean addTile = new FeedbackPicBean();
                                    addTile.setItemType(0);
                                    mData.add(addTile);

                                    tvCountPic.setText("0/6");
                                }

                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void cancel(Intent data) {

                        }

                        @Override
                        public void result(Integer requestCode, Intent data) {

                        }
                    });
                });
            }
        }
    }

    /**
     * Returns the raw text, spaces included, or an empty string when the view is not bound.
     */
    public String getInputText() {
        if (etInput != null) return etInput.getText().toString();
        return "";
    }

    /**
     * Returns the live list rather than a copy, so callers see later edits to the selection.
     */
    public List<Item> getSelected() {
        return hasSelected;
    }
}
