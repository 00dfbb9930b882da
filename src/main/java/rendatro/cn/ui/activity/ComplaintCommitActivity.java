/*
 * Lets the user write a complaint of up to 300 characters and attach up to six images or videos,
 * then submits it through the presenter as a one-to-one or group report. initData reads the target
 * and kind from the intent and configures the Matisse picker, initView sets up the counters and a
 * three-column grid, and initListener wires cancel, submit and the text counter. hasSelected holds
 * the chosen media and picsData mirrors it as grid tiles; picker and preview results rebuild both
 * lists together and recompute whether the submit view is selected. That selected state is the
 * only gate on submission, and a successful load broadcasts an event and opens the result screen.
 */
package rendatro.cn.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.belvelor.framework.utils.IOSDialogUtil;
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

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.presenter.ComplaintCommitPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.widget.SearchKey;

public class ComplaintCommitActivity extends BaseMvpActivity<ComplaintCommitPresenter> implements LoadCallBack {
    /**
     * Passed to the preview screen as both extra key and value, so the preview can tell which
     * screen opened it.
     */
    public static final String INTENT_LABEL = "ComplaintCommitActivity";

    /**
     * Extra keys under which the preview screen receives the current selection and the index of
     * the tapped tile.
     */
    public static final String HAS_SELECT_DATA = "has_select_data";
    public static final String CURRENT_POSITION = "current_position";
    @BindView(R.id.tv_cancels)
    TextView tvCancels;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_function)
    TextView tvFunction;
    @BindView(R.id.tv_count_pic)
    TextView tvCountPic;

    @BindView(R.id.rv_feedback_pics)
    RecyclerView rvFeedbackPics;
    /**
     * Permission explanation dialog; kept so it can be dismissed when the request resolves or when
     * the add tile is tapped again.
     */
    private Dialog dialog;
    private RxPermissions mRxPermissions;
    private String channelID;
    private String userID;
    private int type;
    private int subType;
    /**
     * 反馈类型 1 = 单聊 2 = 群聊
     */
    private int complaintTypeBy = -1;
    /**
     * Backed by picsData, which always holds one tile per selected media item plus a trailing add
     * tile while there are fewer than six entries.
     */
    ComplaintPicAdapter mAdapter;
    List<ComplaintBean> picsData;
    /**
     * Media chosen in the picker or kept after preview, in tile order; it is handed back to the
     * picker as the preselection and sent with the report.
     */
    List<Item> hasSelected;
    /**
     * Passed to both presenter submit calls.
     */
    private List<String> hasUploadPic;

    @Override
    public ComplaintCommitPresenter setPresenter() {
        return new ComplaintCommitPresenter(this);
    }

    @Override
    public void initData() {
        setSwipeBackEnable(false);
        channelID = getIntent().getStringExtra("complaint_channel");
        userID = getIntent().getStringExtra("complaint_target_id");
        type = getIntent().getIntExtra("complaint_type", 0);
        subType = getIntent().getIntExtra("complaint_subtype", 0);
        // Defaults to -1, which matches neither personal nor group, so a submit click with a
        // missing extra does nothing.
        complaintTypeBy = getIntent().getIntExtra("complaint_type_by", -1);
        picsData = new ArrayList<>();
        hasSelected = new ArrayList<>();
        hasUploadPic = new ArrayList<>();
        // The grid starts with a single add tile (type 0) and no media.
        ComplaintBean bean = new ComplaintBean();
        bean.setItemType(0);
        picsData.add(bean);
        mAdapter = new ComplaintPicAdapter(picsData);
        mRxPermissions = new RxPermissions(this);
        // Configures Matisse's shared SelectionSpec singleton; the picker is later started by a
        // plain intent, so it relies on this setup, and maxSelectable 6 matches the "/6" counters.
        Matisse.from(mActivity)
                .choose(MimeType.ofAll(), false)
                .showSingleMediaType(true)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "rendatro.cn.fileProvider"))
                .countable(true)
                .autoHideToolbarOnSingleTap(true)
                .maxSelectable(6)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.8f) // 缩略图缩放比例
                .originalEnable(true)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new GlideEngine());
        //支持不选图片进行发送
        SelectionSpec.getInstance().isCanSelectEmpty = true;
    }

    @Override
    public void initView() {
        tvCount.setText("0/300");
        tvCountPic.setText("0/6");
        // Three tiles per row, so six media items fill two rows.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvFeedbackPics.setLayoutManager(manager);
        rvFeedbackPics.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        tvCancels.setOnClickListener(view -> {
            // With no media and blank text the screen closes at once; otherwise a confirm dialog
            // appears and only its clear button closes it, discarding the input.
            if (hasSelected.isEmpty() && !StringUtils.isNotBlank(etInput.getText().toString())) {
                finish();
            } else {
                IOSDialogUtil.showAlert(this, "", getString(R.string.feed_back_back_tips),
                        getString(R.string.cancel),
                        (di, which) -> {
                            di.dismiss();
                        },
                        getString(R.string.feed_back_clear), (di, which) -> {
                            finish();
                            di.dismiss();
                        }, false);
            }
        });

        tvFunction.setOnClickListener(view -> {
            // The submit view is marked selected only while text and media are both present and
            // the text fits the limit, so a click in any other state is ignored.
            if (tvFunction.isSelected()) {
                // A personal report passes a fixed 1 and the target user ID; a group report has
                // neither argument.
                if (complaintTypeBy == ComplaintActivity.COMPLAINT_TYPE_PERSONAL) {
                    // 提交单聊投诉
                    presenter.commitMixReport(channelID, hasSelected, 1, etInput.getText().toString(),
                            userID, subType, type, hasUploadPic);
                } else if (complaintTypeBy == ComplaintActivity.COMPLAINT_TYPE_GROUP) {
                    // 提交群聊投诉
                    presenter.commitMixReportGroup(channelID, hasSelected,
                            etInput.getText().toString(), subType, type, hasUploadPic);
                }
            }
        });

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Spaces are removed before counting, so "a b c" counts as 3 and shows "3/300".
                String inputStr = editable.toString();
                inputStr = inputStr.replace(" ", "");
                if (StringUtils.isNotBlank(inputStr)) {
                    String len = String.valueOf(inputStr.length()).trim();
                    len += "/" + 300;
                    // The highlight spans the digits of the count only: for "27/300" the range is
                    // 0 to 2.
                    if (inputStr.length() > 0 && inputStr.length() <= 300) {
                        SpannableString num = SearchKey.lightText(ComplaintCommitActivity.this.mContext.getResources().getColor(R.color.c_29C449),
                                len, 0, String.valueOf(inputStr.length()).trim().length());
                        // Text alone does not enable submit; at least one media item must also be
                        // selected.
                        if (hasSelected.size() > 0) {
                            tvFunction.setSelected(true);
                        } else {
                            tvFunction.setSelected(false);
                        }
                        tvCount.setText(num);
                    } else if (inputStr.length() > 300) {
                        SpannableString num = SearchKey.lightText(ComplaintCommitActivity.this.mContext.getResources().getColor(R.color.c_FF6058),
                                len, 0, String.valueOf(inputStr.length()).trim().length());
                        tvFunction.setSelected(false);
                        tvCount.setText(num);
                    } else {
                        tvFunction.setSelected(false);
                        tvCount.setText(len);
                    }
                } else {
                    // Blank text resets the counter and disables submit.
                    tvFunction.setSelected(false);
                    tvCount.setText("0/300");
                }
            }
        });
    }

    @Override
    public void onLoad(Object data) {
        // Called by the presenter on success: broadcasts "complaint_commit_ok" on RxBus, opens the
        // result screen and closes this one.
        RxBus.getInstance().post("complaint_commit_ok");
        Intent intent = new Intent();
        intent.setClass(this, CompaintResultActivity.class);
        startActivityWithAnim(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the allow-empty flag set in initData so it does not carry over to other uses of
        // the shared SelectionSpec.
        if (SelectionSpec.getInstance().isCanSelectEmpty) {
            SelectionSpec.getInstance().isCanSelectEmpty = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the cancel button: leave directly when nothing has been entered, otherwise
        // confirm first.
        if (hasSelected.isEmpty() && StringUtils.isBlank(etInput.getText().toString())) {
            finish();
        } else {
            IOSDialogUtil.showAlert(this, "", getString(R.string.feed_back_back_tips),
                    getString(R.string.cancel),
                    (di, which) -> {
                        di.dismiss();
                    },
                    getString(R.string.feed_back_clear), (di, which) -> {
                        di.dismiss();
                        finish();
                    }, false);
        }
    }

    /**
     * On failure the text and selected media stay in place, so the user can press submit again.
     */
    @Override
    public void onLoadFail(String err) {

    }

    /**
     * One grid entry: itemType 0 is the add tile with no item, itemType 1 is a media tile holding
     * its picker Item.
     */
    public class ComplaintBean implements MultiItemEntity {
        private Item item;
        private int itemType;

        public Item getItem() {
            return item;
        }

        public void setItem(Item item) {
            this.item = item;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_complaint_commit;
    }

    /**
     * Maps itemType 0 to the add layout and 1 to the media layout, and binds click handling for
     * each.
     */
    class ComplaintPicAdapter extends BaseMultiItemQuickAdapter<ComplaintBean, BaseViewHolder> {

        public ComplaintPicAdapter(List<ComplaintBean> data) {
            super(data);
            addItemType(0, R.layout.item_feedback_add);
            addItemType(1, R.layout.item_feedback_bg);
        }

        @Override
        protected void convert(BaseViewHolder helper, ComplaintBean item) {
            switch (helper.getItemViewType()) {
                case 0:
                    // Add tile: checks storage permissions, then opens the picker with the current
                    // selection.
                    FrameLayout flAddPic = helper.getView(R.id.fl_add_pic);
                    flAddPic.setOnClickListener(view -> {
                        // If either storage permission is missing, an explanation dialog is shown
                        // before the system request; any earlier dialog is dismissed first so only
                        // one is open.
                        if (!mRxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                                || !mRxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            dialog = PermissionDialogUtil.showAlert(mActivity, "请允许金桂使用“存储/相册访问”权限", "该权限将用于反馈问题上传图片和视频，读取相册图片中二维码，选择相册图片发送图片消息，设置头像等场景");
                        }
                        // When both are already granted the request reports granted at once, so
                        // the picker opens without a prompt.
                        mRxPermissions
                                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(granted -> {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    if (granted) {
                                        Intent intent = new Intent(ComplaintCommitActivity.this.mActivity, MatisseActivity.class);
                                        // Passing hasSelected preselects the current media, so the
                                        // picker returns the full new selection, not just
                                        // additions.
                                        intent.putParcelableArrayListExtra("extra_result_selection_item", (ArrayList<? extends Parcelable>) hasSelected);
                                        OnActivityForResultUtils.startActivityForResult(ComplaintCommitActivity.this.mActivity, 1001, intent, new SimpleOnActivityForResultCallback() {
                                            @Override
                                            public void success(Integer result, Intent data) {
                                                if (result == Activity.RESULT_OK) {
                                                    if (data != null) {
                                                        final List<Item> items = Matisse.obtainResultItem(data);
                                                        // hasSelected and picsData are cleared and refilled
                                                        // together so tiles stay in the same order as the
                                                        // selection.
                                                        ComplaintCommitActivity.this.hasSelected.clear();
                                                        ComplaintCommitActivity.this.picsData.clear();
                                                        ComplaintCommitActivity.this.hasSelected.addAll(items);
                                                        // Submit is enabled here only when text is also
                                                        // present.
                                                        if (ComplaintCommitActivity.this.hasSelected.size() > 0 &&
                                                                StringUtils.isNotBlank(etInput.getText().toString())) {
                                                            tvFunction.setSelected(true);
                                                        } else {
                                                            tvFunction.setSelected(false);
                                                        }
                                                        // Allowed by isCanSelectEmpty: confirming with
                                                        // nothing selected falls back to the single add
                                                        // tile.
                                                        if (items.isEmpty()) {
                                                            tvCountPic.setText("0/6");
                                                            ComplaintCommitActivity.ComplaintBean bean = new ComplaintCommitActivity.ComplaintBean();
                                                            bean.setItemType(0);
                                                            ComplaintCommitActivity.this.picsData.add(bean);
                                                        } else {
                                                            for (Item item : ComplaintCommitActivity.this.hasSelected) {
                                                                ComplaintCommitActivity.ComplaintBean bean = new ComplaintCommitActivity.ComplaintBean();
                                                                bean.setItemType(1);
                                                                bean.setItem(item);
                                                                ComplaintCommitActivity.this.picsData.add(bean);
                                                            }
                                                            // An add tile follows only while there is room: 4
                                                            // items give 5 entries, 5 items give 6, and 6 items
                                                            // leave no add tile.
                                                            if (ComplaintCommitActivity.this.picsData.size() < 6) {
                                                                ComplaintCommitActivity.ComplaintBean bean = new ComplaintCommitActivity.ComplaintBean();
                                                                bean.setItemType(0);
                                                                ComplaintCommitActivity.this.picsData.add(bean);
                                                            }
                                                            // The span range 0 to 1 covers the single digit of
                                                            // the count, e.g. the "4" in "4/6".
                                                            String s = ComplaintCommitActivity.this.hasSelected.size() + "/6";
                                                            SpannableString textS = SearchKey.lightText(helper.itemView.getContext().getResources().getColor(R.color.c_29C449),
                                                                    s, 0, 1);
                                                            tvCountPic.setText(textS);
                                                        }
                                                    } else {
                                                        // An OK result without data is treated as an empty
                                                        // selection.
                                                        ComplaintCommitActivity.this.hasSelected.clear();
                                                        ComplaintCommitActivity.this.picsData.clear();
                                                        ComplaintCommitActivity.ComplaintBean bean = new ComplaintCommitActivity.ComplaintBean();
                                                        bean.setItemType(0);
                                                        ComplaintCommitActivity.this.picsData.add(bean);
                                                        tvCountPic.setText("0/6");
                                                        tvFunction.setSelected(false);
                                                    }
                                                    // A cancelled picker reaches neither branch, so the
                                                    // previous selection and tiles stay as they were.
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
                    break;
                case 1:
                    // Media tile: loads the thumbnail and shows the play overlay for videos only.
                    if (item.getItem() != null) {
                        RoundedImageView image = helper.getView(R.id.riv_select_pic);
                        LinearLayout llPlayer = helper.getView(R.id.ll_player);
                        Item item1 = item.getItem();
                        GlideUtils.load(helper.itemView.getContext(), item1.uri.toString(), image, R.drawable.bg_radius_2_gry);
                        if (item1.isImage()) {
                            llPlayer.setVisibility(View.GONE);
                        }
                        if (item1.isVideo()) {
                            llPlayer.setVisibility(View.VISIBLE);
                        }

                        image.setOnClickListener(view -> {
                            Intent intent = new Intent();
                            intent.setClass(ComplaintCommitActivity.this, MediaPreviewFBActivity.class);
                            //把数据传过去
                            intent.putExtra(HAS_SELECT_DATA, (ArrayList<? extends Parcelable>) hasSelected);
                            // Media tiles come first in picsData, so the adapter position equals
                            // the item's index in hasSelected.
                            intent.putExtra(CURRENT_POSITION, helper.getPosition());
                            intent.putExtra(INTENT_LABEL, INTENT_LABEL);
                            OnActivityForResultUtils.startActivityForResult(ComplaintCommitActivity.this,
                                    1030, intent, new OnActivityForResultCallback() {
                                @Override
                                public void result(Integer requestCode, Intent data) {

                                }

                                @Override
                                public void success(Integer requestCode, Intent data) {
                                    // The first argument is compared with RESULT_OK, so it carries
                                    // the result code despite its name.
                                    if (requestCode == Activity.RESULT_OK) {
                                        // The preview returns the list it kept; a null or empty
                                        // list means every item was removed, and the grid falls
                                        // back to the single add tile.
                                        final List<Item> items = data.getParcelableArrayListExtra("preview_mod_data");
                                        if (items == null || items.isEmpty()) {
                                            ComplaintCommitActivity.this.hasSelected.clear();
                                            ComplaintCommitActivity.this.picsData.clear();
                                            ComplaintCommitActivity.ComplaintBean bean = new ComplaintCommitActivity.ComplaintBean();
                                            bean.setItemType(0);
                                            ComplaintCommitActivity.this.picsData.add(bean);
                                            tvCountPic.setText("0/6");
                                            tvFunction.setSelected(false);
                                        } else {
                                            ComplaintCommitActivity.this.hasSelected.clear();
                                            ComplaintCommitActivity.this.picsData.clear();
                                            ComplaintCommitActivity.this.hasSelected.addAll(items);
                                            if (ComplaintCommitActivity.this.hasSelected.size() > 0 &&
                                                    StringUtils.isNotBlank(etInput.getText().toString())) {
                                                tvFunction.setSelected(true);
                                            } else {
                                                tvFunction.setSelected(false);
                                            }
                                            // Rebuilds the tiles with the same layout rule as the
                                            // picker result: media first, then an add tile while
                                            // there are fewer than six entries.
                                            for (Item item : ComplaintCommitActivity.this.hasSelected) {
                                                ComplaintCommitActivity.ComplaintBean bean = new ComplaintCommitActivity.ComplaintBean();
                                                bean.setItemType(1);
                                                bean.setItem(item);
                                                ComplaintCommitActivity.this.picsData.add(bean);
                                            }
                                            if (ComplaintCommitActivity.this.picsData.size() < 6) {
                                                ComplaintCommitActivity.ComplaintBean bean = new ComplaintCommitActivity.ComplaintBean();
                                                bean.setItemType(0);
                                                ComplaintCommitActivity.this.picsData.add(bean);
                                            }
                                            String s = ComplaintCommitActivity.this.hasSelected.size() + "/6";
                                            SpannableString textS = SearchKey.lightText(helper.itemView.getContext().getResources().getColor(R.color.c_29C449),
                                                    s, 0, 1);
                                            tvCountPic.setText(textS);

                                        }
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void cancel(Intent data) {

                                }
                            });
                        });
                    }
                    break;
            }
        }
    }

}
