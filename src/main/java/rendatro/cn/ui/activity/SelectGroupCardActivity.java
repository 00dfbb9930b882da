/*
 * Lets the user tick group chats to share as group cards, on top of cards already included by the
 * caller. initData reads those earlier cards and their count from the intent. Ticked rows, and
 * rows shown when a search succeeds, move through three pieces of shared state: datas for the
 * vertical list, selectDatas for the horizontal chip row, and the hasSelectNum counter. Every tick
 * or untick path updates all three and then calls numbers() to lay out the chip row. Confirm
 * returns the new picks followed by the earlier cards as the activity result.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.presenter.SelectGroupCardPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.RoundViewGroupAdapter;
import rendatro.cn.ui.adapter.SelectGroupCardAdapter;

/**
 * 发送共享群名片
 */
public class SelectGroupCardActivity extends BaseMvpActivity<SelectGroupCardPresenter>
        implements LoadCallBack<List<BCConversation>> {

    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.indexBarGroup)
    LinearLayout indexBarGroup;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.rv_create_list)
    RecyclerView rvCreateList;
    @BindView(R.id.rl_roundview)
    RecyclerView rlRoundview;
    @BindView(R.id.tv_search)
    EditText tvSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.ll_chat_search)
    LinearLayout llChatSearch;

    private SelectGroupCardAdapter mAdapter;
    private RoundViewGroupAdapter hAdapter;

    /**
     * Rows shown in the vertical list. It is handed to mAdapter in initData and afterwards only
     * changed in place with clear/addAll, followed by notifyDataSetChanged.
     */
    private List<BCConversation> datas;
    /**
     * Cards passed in by the caller, or null when the extra is absent. Search rows whose channel
     * id matches one of them are marked selected, and the whole list is appended to the result on
     * confirm.
     */
    private List<BCConversation> hasData;
    /**
     * Groups ticked on this screen, in tick order, backing the chip row. Its last entry is what
     * the delete key in an empty search box acts on.
     */
    private List<BCConversation> selectDatas;
    /**
     * Running total that starts from the caller's count. A tick is kept only if the incremented
     * total stays below 10, so at most 9 cards are allowed, counting the ones passed in.
     */
    private int hasSelectNum;
    /**
     * Footer shown under the list when a search returns no rows. It is inflated once in initView
     * and reused.
     */
    private View searchResultEmpty;
    @Override
    public int getLayoutId() {
        return R.layout.activity_create_group_chat;
    }

    @Override
    public SelectGroupCardPresenter setPresenter() {
        return new SelectGroupCardPresenter(this);
    }

    @Override
    public void initData() {
        //已选择和已经存在当前会话请求的群名片
        hasData = (List<BCConversation>) getIntent().getSerializableExtra("shared_card_include_group");
        hasSelectNum = getIntent().getIntExtra("shared_card_has_number",0);

        datas = new ArrayList<>();
        selectDatas = new ArrayList<>();
        // Both adapters are built here over the lists just created, and they are attached to their
        // RecyclerViews in initView.
        mAdapter = new SelectGroupCardAdapter(datas);
        hAdapter = new RoundViewGroupAdapter(selectDatas);

    }

    @Override
    public void initView() {
        // The layout is shared with group-chat creation, so its bottom bar, index bar and side
        // hint are hidden and the confirm text is shown.
        llBottom.setVisibility(View.GONE);
        indexBarGroup.setVisibility(View.GONE);
        tvSideBarHint.setVisibility(View.GONE);
        tvConfirm.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.select_group_chat));
        tvConfirm.setText(getString(R.string.me_top_rtitle));

        rvCreateList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvCreateList.setAdapter(mAdapter);

        rlRoundview.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        rlRoundview.setAdapter(hAdapter);

        // The footer is inflated with no parent; searchKeyWordSuccess adds it to the adapter or
        // removes it.
        searchResultEmpty = getLayoutInflater().inflate(R.layout.item_text, null);
        TextView tips_name = searchResultEmpty.findViewById(R.id.tips_text);
        tips_name.setText(getString(R.string.there_no_group));
    }

    @Override
    public void initListener() {
        // Two paths do the same job. A tap on cb_add arrives after the CheckBox has already
        // toggled itself, so isChecked() true means the user just ticked it. A tap on the row
        // (sml_item) leaves the box unchanged, so the code reads its state and flips it by hand.
        mAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            switch (view.getId()) {
                case R.id.cb_add:
                    CheckBox cbSelect = (CheckBox) view;
                    if (cbSelect.isChecked()) {
                        //勾选
                        hasSelectNum++;
                        // Example: the caller passed 8. A tick makes 9, which is below 10, so it
                        // is kept. The next tick makes 10, so the count is set back to 9, the box
                        // is unticked and the limit toast is shown.
                        if (hasSelectNum < 10) {
                            datas.get(i).setCheckBox(true);
                            selectDatas.add(datas.get(i));
                        } else {
                            hasSelectNum--;
                            cbSelect.setChecked(false);
                            ToastUtils.show(getResources().getString(R.string.max_select_nine_bc));
                        }
                    } else {
                        //反勾选
                        hasSelectNum--;
                        datas.get(i).setCheckBox(false);
                        if (selectDatas != null) {
                            // Chips are removed by channel id rather than by object identity, so
                            // every chip with the unticked row's id is dropped.
                            Iterator<BCConversation> iterator = selectDatas.iterator();
                            while (iterator.hasNext()) {
                                BCConversation data = iterator.next();
                                if (data.getChannelId().equals(datas.get(i).getChannelId())) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                    // Only the chip row is refreshed. The tapped CheckBox already shows the new
                    // state in the main list.
                    numbers();
                    hAdapter.notifyDataSetChanged();
                    break;
                case R.id.sml_item: {
                    // The row's own checkbox is looked up inside the clicked row view, because on
                    // this path the tap did not toggle it.
                    CheckBox cbAdd = (CheckBox) view.findViewById(R.id.cb_add);
                    boolean flag = cbAdd.isChecked();
                    if (!flag) {
                        //勾选
                        hasSelectNum++;
                        if (hasSelectNum < 10) {
                            cbAdd.setChecked(true);
                            datas.get(i).setCheckBox(true);
                            selectDatas.add(datas.get(i));
                        } else {
                            hasSelectNum--;
                            cbAdd.setChecked(false);
                            ToastUtils.show(getResources().getString(R.string.max_select_nine_bc));
                        }
                    } else {
                        hasSelectNum--;//反勾选
                        cbAdd.setChecked(false);
                        datas.get(i).setCheckBox(false);
                        if (selectDatas != null) {
                            Iterator<BCConversation> iterator = selectDatas.iterator();
                            while (iterator.hasNext()) {
                                BCConversation data = iterator.next();
                                if (data.getChannelId().equals(datas.get(i).getChannelId()))
                                    iterator.remove();
                            }
                        }
                    }
                    numbers();
                    hAdapter.notifyDataSetChanged();
                    break;
                }

            }
        });

        // Tapping a chip unticks every list row with the chip's channel id. The chip at that
        // position is read before it is removed, so the loop must stay ahead of the remove call.
        hAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            switch (view.getId()) {
                case R.id.riv_header:
                    for (BCConversation data : datas) {
                        if (data.getChannelId().equals(selectDatas.get(position).getChannelId())) {
                            datas.get(datas.indexOf(data)).setCheckBox(false);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    selectDatas.remove(position);
                    hasSelectNum--;
                    numbers();
                    hAdapter.notifyDataSetChanged();
                    break;
            }
        });

        // Each edit sends the whole current text and the current chips to the presenter; an
        // emptied box sends an empty query.
        tvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                presenter.searchTempList(str, selectDatas);
            }
        });
        // Delete in an empty search box first marks the last chip as selected; a second delete
        // removes it and unticks its list row. Only ACTION_DOWN counts, so one key press acts once.
        tvSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && (event.getAction() == KeyEvent.ACTION_DOWN)
                    && tvSearch.getText().length() == 0) {
                if (selectDatas.size() > 0) {
                    if (!selectDatas.get(selectDatas.size() - 1).isSelected()) {
                        selectDatas.get(selectDatas.size() - 1).setSelected(true);
                    } else {
                        // Second delete press: the list rows matching the last chip lose both
                        // their tick and their selected flag before the chip is removed and the
                        // count drops.
                        for (BCConversation data : datas) {
                            if (data.getChannelId().equals(selectDatas.get(selectDatas.size() - 1).getChannelId())) {
                                datas.get(datas.indexOf(data)).setCheckBox(false);
                                datas.get(datas.indexOf(data)).setSelected(false);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        selectDatas.remove(selectDatas.size() - 1);
                        hasSelectNum--;
                        numbers();
                    }
                    hAdapter.notifyDataSetChanged();
                }
            }
            // Returning false leaves the key unconsumed, so the EditText still handles it
            // normally.
            return false;
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // The current chips go to the presenter with the request; onLoad and onLoadFail below
        // leave the screen unchanged.
        presenter.getAllGroupSaved(selectDatas);
    }


    @Override
    public void onLoad(List<BCConversation> bcConversations) {
    }

    @Override
    public void onLoadFail(String err) {

    }

    @OnClick({R.id.tv_cancels, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancels:
                // Cancel finishes without setting a result.
                finish();
                break;
            case R.id.tv_confirm: //完成
                //拿到勾选的数据
                if (selectDatas.isEmpty()) return;
                Intent intent = new Intent();
                // The intent only carries data back through setResult; nothing is started with it.
                // The key matches the one read in initData, so the caller receives new picks
                // first, then the earlier cards.
                intent.setClass(this, CreateGroupChatActivity.class);
                selectDatas.addAll(hasData);
                intent.putExtra("shared_card_include_group", (Serializable) selectDatas);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }


    /**
     * Replaces the rows with a result list. First, any row whose channel id matches a card in
     * hasData is marked selected. All footers are removed each time, and the empty-result footer
     * is added back only for an empty list, so at most one footer is shown. Example: three rows,
     * one matching a passed-in card, gives three rows with that one marked and no footer.
     */
    public void searchKeyWordSuccess(String key, List<BCConversation> tempList) {
        datas.clear();
        if (hasData != null && !hasData.isEmpty()) {
            for (BCConversation data : tempList) {
                for (BCConversation includedCard : hasData) {
                    if (data.getChannelId().equals(includedCard.getChannelId())) {
                        data.setSelected(true);
                    }
                }
            }
        }

        if (tempList.isEmpty()) {
            mAdapter.removeAllFooterView();
            mAdapter.addFooterView(searchResultEmpty);
        } else {
            mAdapter.removeAllFooterView();
        }
        datas.addAll(tempList);
        mAdapter.setKeyWord(key);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * On failure only the keyword is updated; the rows from the last success stay on screen.
     */
    public void searchKeyWordFail(String key, String msg) {
        mAdapter.setKeyWord(key);
    }

    /**
     * Shares space between the chip row and the search box. With any chips the search icon is
     * hidden. With more than 6 chips, the chip row is fixed to the screen width minus 91dp and the
     * search box margin drops to 0. With 1 to 6 chips, the row wraps its content and the margin is
     * 20dp.
     */
    private void numbers() {
        if (selectDatas.size() > 0) {
            ivSearch.setVisibility(View.GONE);
            if (selectDatas.size() > 6) {
                ViewGroup.LayoutParams layoutParams = rlRoundview.getLayoutParams();
                layoutParams.width = AppUtils.getScreenWidth() - AppUtils.dip2px(91);
                rlRoundview.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llChatSearch.getLayoutParams();
                lp.setMarginStart(AppUtils.dip2px(0));
                llChatSearch.setLayoutParams(lp);
            } else {
                ViewGroup.LayoutParams layoutParams = rlRoundview.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llChatSearch.getLayoutParams();
                lp.setMarginStart(AppUtils.dip2px(20));
                llChatSearch.setLayoutParams(lp);
            }
        } else {
            ivSearch.setVisibility(View.VISIBLE);
        }
    }
}
