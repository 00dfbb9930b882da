/*
 * Search bar that shows a horizontal row of picked avatars in front of an EditText. The shared
 * list mSelectedData backs the RoundViewAdapter, and addItem, removeItem and setSelectedData all
 * change it. Each change refreshes the row and calls numbers(), which hides the search icon and
 * resizes the row. Typed text and removals go out through the optional ViewAdapter. Backspace in
 * an empty field works in two steps: the first press fades the last avatar via preDelete, and the
 * second removes it.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.utils.GlideUtils;

public class AvatarSearchView extends FrameLayout {
    private RecyclerView rlRounds; // 选中列表
    private EditText tvSearch; // 搜索编辑框
    /**
     * Search icon, shown only while nothing is selected.
     */
    private View mLvSearch;
    private Context mContext;
    private View mView;
    private LinearLayoutManager hManager;
    private RoundViewAdapter roundViewAdapter;
    private ViewAdapter viewAdapter;
    private boolean preDelete;//是否准备删除
    /**
     * Held in order of selection; the last entry is the one backspace targets.
     */
    private List<ItemData> mSelectedData;
    private LinearLayout mLl_search;

    public AvatarSearchView(Context context) {
        super(context);
        init(context, null);
    }

    public AvatarSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AvatarSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * initView must run first, because rlRounds is looked up there and is used below.
     */
    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;

        //=== View设置相关代码 ===
        initView();

        //=== 按钮状态相关代码 ===
        preDelete = false;

        //=== RecyclerView 适配器,设置相关代码 ===
        mSelectedData = new ArrayList<>();
        roundViewAdapter = new RoundViewAdapter(mSelectedData);
        // Fires for clicks on riv_header, registered in convert. It drops that avatar and reports
        // it to the outside adapter.
        roundViewAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            preDelete = false;
            ItemData itemData = mSelectedData.get(position);
            removeItem(itemData);
            if (viewAdapter != null) {
                viewAdapter.removeItem(itemData);
            }
        });

        //=== 列表 设置相关代码 ===
        hManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rlRounds.setLayoutManager(hManager);
        rlRounds.setAdapter(roundViewAdapter);

        //=== 设置组件相关代码 ===
        initListener();
    }

    /**
     * inflate with attachToRoot true returns the root, so mView is this view itself.
     */
    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mInflater.inflate(R.layout.widget_avatar_search_view, this, true);
        rlRounds = mView.findViewById(R.id.rl_roundview);
        mLl_search = mView.findViewById(R.id.ll_search);
        mLvSearch = mView.findViewById(R.id.iv_search);
        tvSearch = mView.findViewById(R.id.tv_search);
    }

    /**
     * Wires the text watcher to the search callback and the key listener to backspace deletion.
     */
    private void initListener() {

        //=== 添加搜索字段/过滤列表 ===
        tvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence searchStr, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable searchStr) {
                // Sends the full text after every edit, including "" once the field is cleared.
                if (viewAdapter != null) {
                    viewAdapter.onChangeSearchWord(searchStr.toString());
                }
            }
        });

        //=== 按下 删除前一个Item/删除搜索框 ===
        tvSearch.setOnKeyListener((v, keyCode, event) -> {
            // Only ACTION_DOWN counts, so one backspace press acts once rather than again on
            // release.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                //检查搜索框是否为空
                if (tvSearch.getText().toString().isEmpty()) {

                    //检查是否有选中项
                    if (mSelectedData.isEmpty()) {
                        //没有选中项
                        preDelete = false;
                    } else {
                        //检测是否为第一次点击
                        if (preDelete) {
                            // 不是第一次,准备删除列表中一个头像
                            preDelete = false;

                            //拿到当前最后一个
                            ItemData itemData = mSelectedData.get(mSelectedData.size() - 1);

                            //要执行的删除操作
                            removeItem(itemData);
                            if (viewAdapter != null) {
                                viewAdapter.removeItem(itemData);
                            }
                        } else {
                            // 是第一次，标记最后一项待删除
                            preDelete = true;
                            // Redraws the row so convert can show the last avatar faded.
                            roundViewAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }
            // Returning false lets the EditText still handle the key, so backspace keeps erasing
            // typed text as usual.
            return false;
        });
    }

    /**
     * 外部设置默认选中项
     */
    public void setSelectedData(List<ItemData> selectItems) {
        // The list is cleared and refilled rather than replaced, because the adapter holds this
        // same instance.
        mSelectedData.clear();
        if (selectItems != null) {
            mSelectedData.addAll(selectItems);
        }
        roundViewAdapter.notifyDataSetChanged();
        numbers();
    }

    /**
     * 添加选中项
     *
     * @param itemData
     */
    public void addItem(ItemData itemData) {
        // Items with a null or empty UUID are ignored. Duplicates are not checked, so adding the
        // same item twice shows it twice.
        if (itemData != null && !TextUtils.isEmpty(itemData.getItemUUID())) {
            preDelete = false;
            mSelectedData.add(itemData);
            roundViewAdapter.notifyDataSetChanged();
            numbers();
        }
    }

    /**
     * 移除选中项
     *
     * @param itemData
     */
    public void removeItem(ItemData itemData) {
        // Matches by UUID, not by identity, and removes only the first match.
        if (itemData != null && !TextUtils.isEmpty(itemData.getItemUUID())) {
            for (ItemData item : mSelectedData) {
                if (itemData.getItemUUID() != null && itemData.getItemUUID().equals(item.getItemUUID())) {
                    // The break ends the loop right after removal, so iteration does not continue
                    // over the changed list.
                    mSelectedData.remove(item);
                    break;
                }
            }
            roundViewAdapter.notifyDataSetChanged();
            numbers();
        }
    }

    public void removeItemAll() {
        mSelectedData.clear();
        roundViewAdapter.notifyDataSetChanged();
        numbers();
    }

    /**
     * Lays out the bar for the current count. Zero shows the search icon, one to six lets the row
     * wrap its content, and more than six fixes the row width.
     */
    private void numbers() {
        // 搜索图标隐藏和显示
        if (mSelectedData.size() > 0) {
            mLvSearch.setVisibility(View.GONE);
            // Above six avatars, the row gets a fixed width of screen width minus 91dp and the
            // start margin is dropped.
            if (mSelectedData.size() > 6) {
                ViewGroup.LayoutParams params = rlRounds.getLayoutParams();
                params.width = AppUtils.getScreenWidth() - AppUtils.dip2px(91f);
                rlRounds.setLayoutParams(params);
                // mView is this view, so its layout params come from the parent. The cast requires
                // that parent to be a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mView.getLayoutParams();
                lp.setMarginStart(AppUtils.dip2px(0f));
                mView.setLayoutParams(lp);
            } else {
                ViewGroup.LayoutParams params = rlRounds.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                rlRounds.setLayoutParams(params);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mView.getLayoutParams();
                lp.setMarginStart(AppUtils.dip2px(20f));
                mView.setLayoutParams(lp);
            }
        } else {
            mLvSearch.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mView.getLayoutParams();
            lp.setMarginStart(AppUtils.dip2px(20f));
            mView.setLayoutParams(lp);
        }
    }

    public void setViewAdapter(ViewAdapter adapter) {
        this.viewAdapter = adapter;
    }

    /**
     * Callback for the list being filtered: it receives search text and removals made inside this
     * view.
     */
    public interface ViewAdapter {
        void onChangeSearchWord(String searchWord);

        void removeItem(ItemData itemData);
    }

    /**
     * An entry needs a non-empty UUID to be added or removed.
     */
    public interface ItemData {
        String getItemAvatar();

        String getItemUUID();
    }

    /**
     * Inner class, so it can read preDelete and mContext from the outer view.
     */
    public class RoundViewAdapter extends BaseQuickAdapter<ItemData, BaseViewHolder> {
        public RoundViewAdapter(List<ItemData> data) {
            super(R.layout.item_roundview, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ItemData item) {
            RoundedImageView riv = helper.getView(R.id.riv_header);
            GlideUtils.load(mContext, item.getItemAvatar(), riv, R.drawable.icon_default_avatar);
            // Only the last row fades, and only while a backspace deletion is pending.
            if (helper.getAdapterPosition() == mData.size() - 1 && preDelete) {
                //待删除的头像半透明显示
                helper.setAlpha(R.id.riv_header, 0.6f);
            } else helper.setAlpha(R.id.riv_header, 1.0f);
            helper.addOnClickListener(R.id.riv_header);
        }
    }
}
