/*
 * Drives the contact screen as a multi-type list. It has a header row of entry shortcuts, contact
 * rows, a footer with a contact count, and expandable group rows that nest another ContactAdapter
 * over the group's members. Contact rows show avatar, online state, an optional last chat time and
 * an unread mark, and open a chat when tapped. setIsShowTime and setIsShowPhoneBook set flags that
 * are read only at bind time, so rows change after the host refreshes. Header taps are not handled
 * here but passed to the host as child clicks.
 */
package rendatro.cn.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.adpter.BaseMultiItemQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.dbmodel.online.OnlineBeanDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.TimeSwitchUtils;
import rendatro.cn.utils.WeTalkCacheUtil;

public class ContactAdapter extends BaseMultiItemQuickAdapter<ContentBean, BaseViewHolder> {
    /**
     * Filled by ContactAdapter_ViewBinding; convert never reads it.
     */
    @BindView(R.id.ll_add_friend)
    LinearLayout mLlAddFriend;

    /**
     * When true, contact rows show the last chat time.
     */
    private boolean isShowTime = false;

    /**
     * When true, the header shows the phone book entry.
     */
    private boolean isShowPhoneBook = false;

    public ContactAdapter(List<ContentBean> contentBeans) {
        super(contentBeans);

        // item types: 0 contact, 1 list header, 2 list footer, 3 group
        addItemType(0, R.layout.item_contact);
        addItemType(1, R.layout.layout_rv_head);
        addItemType(2, R.layout.contact_list_footer);
        addItemType(3, R.layout.contact_group_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                View divider = helper.getView(R.id.item_divider);
                // Only the item at index size-2, just before the last entry, gets a full-width
                // divider. Every other contact's divider is indented by 68dp converted to pixels.
                if (mData.indexOf(item) == mData.size() - 2) {
                    // The cast requires the divider's parent to be a FrameLayout; any other parent
                    // throws ClassCastException.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) divider.getLayoutParams();
                    lp.leftMargin = 0;
                    divider.setLayoutParams(lp);
                } else {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) divider.getLayoutParams();
                    lp.leftMargin = AppUtils.dip2px(68);
                    divider.setLayoutParams(lp);
                }

                helper.setText(R.id.tv_name, item.getTargetUserName());

                RoundedImageView iv_avatar = helper.getView(R.id.riv_avatar);

                // The URL stays empty when the user or the photo id is missing; the default avatar
                // drawable is passed either way.
                String url = "";
                if (item.getTargetUser() != null && item.getTargetUser().getPhotoFileId() != null) {
                    url = GetFileUrlUtil.getFileUrl(item.getTargetUser().getPhotoFileId());
                }
                GlideUtils.load(mContext, url, iv_avatar, R.drawable.icon_default_avatar);
                TextView tv_online = helper.getView(R.id.tv_online);
                // Hidden unless the repository holds an online record for this user.
                tv_online.setVisibility(View.GONE);
                OnlineBeanDB onlineBeanDB = LocalRepository.getInstance().getOnlineBeanByUserId(item.getTargetUserId());
                if (onlineBeanDB != null) {
                    tv_online.setVisibility(View.VISIBLE);
                    // An online value of 1 shows a fixed label. Any other value shows the time
                    // since the last online time, measured against network time rather than the
                    // device clock.
                    if (onlineBeanDB.getOnline() != 1) {
                        tv_online.setText(TimeSwitchUtils.getOnlineString(onlineBeanDB.getLastOnlineTime(), NetTimeUtil.currentTimeMillis()));
                    } else {
                        tv_online.setText("在线");
                    }
                }
                if (isShowTime) {
                    helper.getView(R.id.ll_show_time).setVisibility(View.VISIBLE);
                       // A last chat time of 0 shows the no-chat string instead of a formatted
                       // time.
                       helper.setText(R.id.tv_time, String.valueOf(item.getLastChatAtLong() != 0 ? com.belvelor.framework.utils.TimeSwitchUtils.newSwitchTime(item.getLastChatAtLong()) : mContext.getString(R.string.no_chat_time)));
                } else {
                    helper.getView(R.id.ll_show_time).setVisibility(View.GONE);
                }

                helper.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The chat router gets this intent, with START_WAY set to true, together
                        // with the contact bean.
                        intent.putExtra("START_WAY", true);
                        AppRouterUtil.toChatActivity((BaseActivity) mContext, intent, item);
                    }
                });

                if (item.isUnread()) {
                    helper.setVisible(R.id.iv_new_contact, true);

                } else {
                    helper.setVisible(R.id.iv_new_contact, false);
                }

                break;
            case 1:
                View ll = helper.getView(R.id.ll_allow_phonebook);
                if (isShowPhoneBook) {
                    ll.setVisibility(View.VISIBLE);
                } else {
                    ll.setVisibility(View.GONE);
                }
                View customer = helper.getView(R.id.ll_customer);
                View customer2 = helper.getView(R.id.ll_customer2);
                // When isCustomer is true, both customer entries are hidden; otherwise only
                // ll_customer shows. ll_customer2 stays hidden in both cases.
                if (WeTalkCacheUtil.isCustomer()) {
                    customer.setVisibility(View.GONE);
                    customer2.setVisibility(View.GONE);
                } else {
                    customer.setVisibility(View.VISIBLE);
                    customer2.setVisibility(View.GONE);
                }
                // All these ids reach the host as child clicks, so the fragment or activity
                // handles the header actions.
                helper.addOnClickListener(R.id.ll_search, R.id.ll_allow_phonebook,
                        R.id.ll_invite, R.id.ll_group, R.id.ll_chanel,
                        R.id.ll_add_friend, R.id.tv_sortType,R.id.ll_customer,R.id.ll_customer2,R.id.group_manager);
                break;
            case 2:
                TextView tv_count = helper.getView(R.id.contact_list_footer);
                // Two items are subtracted for the header and footer. For example, 5 items give
                // "3"; a count of 0 or less hides the footer.
                int contactCount = mData.size() - 2;
                if (contactCount > 0) {
                    tv_count.setText(mContext.getString(R.string.footer_contact, String.valueOf(contactCount)));
                    tv_count.setVisibility(View.VISIBLE);
                } else {
                    tv_count.setVisibility(View.GONE);
                    tv_count.setText("");
                }
                break;
            case 3:
                RecyclerView rv_group = helper.getView(R.id.rv_group_contact);
                helper.getView(R.id.ll_group_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Expansion is stored on the bean, so it survives rebinding; visibility is
                        // switched directly, without notifying the adapter.
                        item.setChecked(!item.isChecked());

                        if (item.isChecked()) {
                            rv_group.setVisibility(View.VISIBLE);
                        } else {
                            rv_group.setVisibility(View.GONE);
                        }
                    }
                });

                // Restores the stored expansion state, since this holder may have shown another
                // group before.
                rv_group.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
                rv_group.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                rv_group.setHasFixedSize(true);
                List<ContentBean> list = item.getGroupUser();

                // Missing members are treated as an empty list, so the count reads 0.
                if (list == null) {
                    list = new ArrayList<>();
                }
                helper.setText(R.id.tv_num, list.size() + "人");
                helper.setText(R.id.tv_name, item.getTargetUserName());

                // A fresh nested adapter is made on every bind, with both flags at their default
                // false.
                ContactAdapter contactAdapter = new ContactAdapter(list);
                rv_group.setAdapter(contactAdapter);

                break;
        }

    }

    /**
     * Read during convert; call notifyDataSetChanged afterwards for visible rows to update.
     */
    public void setIsShowTime(boolean isShowTime) {
        this.isShowTime = isShowTime;
    }

    /**
     * Only the header row reads this, and only when it is rebound.
     */
    public void setIsShowPhoneBook(boolean isShowPhoneBook) {
        this.isShowPhoneBook = isShowPhoneBook;
    }
}
