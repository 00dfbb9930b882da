/*
 * Contact picker used when forwarding, with a header row (type 1) and contact rows (type 0). The
 * header's search box calls the hosting ForwardCreateChatActivity's presenter with the current
 * text on every change. Contact rows show a name, coloured where it matches keyWord, plus an
 * avatar and a checkbox. setChecked shows or hides every checkbox and redraws. setKeyWord only
 * stores the word, so the caller must refresh the list before the new highlighting appears.
 */
package rendatro.cn.ui.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvelor.framework.base.adpter.BaseMultiItemQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.ui.activity.ForwardCreateChatActivity;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.widget.SearchKey;

public class ForwardCreateChatAdapter extends BaseMultiItemQuickAdapter<ContentBean, BaseViewHolder> {

    /**
     * Shared by all contact rows: whether their checkboxes are visible.
     */
    private boolean mIsCheck = false;
    /**
     * Search term used to colour matching parts of names; null or empty means plain names.
     */
    private String keyWord;

    public ForwardCreateChatAdapter(List<ContentBean> data) {
        super(data);
        addItemType(0, R.layout.item_create_forward_chat);
        addItemType(1, R.layout.layout_select_recent_chat_head);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        switch (helper.getItemViewType()) {
            case 1:

                helper.setText(R.id.tv_setting_title, R.string.select_group_chat);
                EditText search_edit = helper.getView(R.id.et_search_text);
                ImageView mIvClear = helper.getView(R.id.iv_clear);
                View mTvRecent = helper.getView(R.id.tv_recent);
                // The header hides its recent label and sets its divider flush left, with no
                // indent.
                mTvRecent.setVisibility(View.GONE);
                View view = helper.getView(R.id.head_diver);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.leftMargin = AppUtils.dip2px(0);
                view.setLayoutParams(params);

                // The watcher is kept as a tag on the edit text, keyed by its own id. On each
                // rebind the earlier watcher is removed first. This stops watchers from piling up,
                // each of which would start another contact query per keystroke.
                Object oldWatcher = search_edit.getTag(R.id.et_search_text);
                if (oldWatcher instanceof TextWatcher) {
                    search_edit.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    // The clear icon shows only for non-blank text. The query runs only when the
                    // context is ForwardCreateChatActivity; in any other host, typing does not
                    // search.
                    @Override
                    public void afterTextChanged(Editable s) {
                        String sq = s.toString();
                        mIvClear.setVisibility(StringUtils.isNotBlank(sq) ? View.VISIBLE : View.GONE);
                        if (mContext instanceof ForwardCreateChatActivity) {
                            ((ForwardCreateChatActivity) mContext).presenter.getContactsFromDB(sq);
                        }
                    }
                };
                search_edit.setTag(R.id.et_search_text, watcher);
                search_edit.addTextChangedListener(watcher);

                // Clearing the text fires the watcher, which hides the icon and queries again with
                // an empty string.
                mIvClear.setOnClickListener(v -> {
                    search_edit.setText("");
                });

                // 选择群聊
                helper.addOnClickListener(R.id.tv_cancels, R.id.ll_choose_group);


                break;
            case 0:
                View diver = helper.getView(R.id.item_divider);
                TextView name = helper.getView(R.id.tv_name);
                // The last row's divider is full width and the others are indented by 60dp. Both
                // branches set the margin because recycled views keep their old layout params.
                if (mData.indexOf(item) == mData.size() - 1) {
                    FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) diver.getLayoutParams();
                    params1.leftMargin = 0;
                    diver.setLayoutParams(params1);
                } else {
                    FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) diver.getLayoutParams();
                    params2.leftMargin = AppUtils.dip2px(60);
                    diver.setLayoutParams(params2);
                }
                // With a keyword, matcherSearchTitle returns the name with the keyword matches
                // coloured green.
                if (TextUtils.isEmpty(keyWord)) {
                    name.setText(item.getTargetUserName());
                } else {
                    name.setText(SearchKey.matcherSearchTitle(mContext.getResources().getColor(R.color.c_29C449),
                            item.getTargetUserName(), keyWord));
                }

                RoundedImageView imageView = helper.getView(R.id.riv_avatar);
                String url = "";
                if (item.getTargetUser() != null) {
                    if (item.getTargetUser().getPhotoFileId() != null) {
                        url = GetFileUrlUtil.getFileUrl(item.getTargetUser().getPhotoFileId());
                    }
                }
                GlideUtils.load(mContext, url, imageView, R.drawable.icon_default_avatar);

                // The checkbox mirrors the item's checked flag, but its visibility comes from the
                // shared mIsCheck.
                CheckBox select = helper.getView(R.id.cb_add);
                select.setChecked(item.isChecked());

                helper.addOnClickListener(R.id.sml_item);

                if (mIsCheck) {
                    select.setVisibility(View.VISIBLE);
                } else {
                    select.setVisibility(View.GONE);
                }
                break;
        }

    }

    public void setChecked(boolean isCheck) {
        this.mIsCheck = isCheck;
        notifyDataSetChanged();
    }

    /**
     * No redraw is triggered here; rows pick up the new keyword only when they are next bound.
     */
    public void setKeyWord(String keyword) {
        this.keyWord = keyword;
    }
}
