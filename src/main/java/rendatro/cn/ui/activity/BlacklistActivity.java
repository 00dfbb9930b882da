/*
 * Shows the user's blacklist in a vertical list that is fetched through BlackListPresenter, which
 * reports back through onLoad and deleteBlackListSuccess. Each result refills the shared
 * blackListUserBeans list in place, because the adapter was built over that same list, and then
 * re-sorts it and refreshes the adapter. Tapping an entry's chat control opens ChatActivity with a
 * conversation taken from the local database or built from the local contact. When the user is not
 * a contact, the info screen opens instead. Matching String messages and any FriendDeleteEvent on
 * RxBus trigger a fresh network load.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.FriendDeleteEvent;
import rendatro.cn.model.bean.BlackListUserBean;
import rendatro.cn.model.bean.BlackUserBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.blacklist.BlackListEntityDB;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.presenter.BlackListPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.BlackListAdapter;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.ObjUtil;

public class BlacklistActivity extends BaseMvpActivity<BlackListPresenter> implements LoadCallBack<List<BlackListUserBean>> {
    /**
     * Posted on RxBus after a successful removal. This activity also listens for it, so a removal
     * here leads to a reload from the network as well.
     */
    public static final String EVENT_LABEL_REMOVE_BLACK_LIST = "remove_some_black_list";
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_bl_tips)
    TextView tvBlTips;

    /**
     * Built once in initView over blackListUserBeans, so that list has to be changed in place
     * rather than replaced.
     */
    private BlackListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;//布局管理器
    /**
     * Created in initData and handed to the adapter in initView, so it has to exist by then.
     */
    private List<BlackListUserBean> blackListUserBeans;


    @Override
    public int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    public BlackListPresenter setPresenter() {
        return new BlackListPresenter(this);
    }

    @Override
    public void initData() {
        blackListUserBeans = new ArrayList<>();
    }

    @Override
    public void initView() {
        mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new BlackListAdapter(blackListUserBeans);
        // The adapter shows this in place of rows when the list is empty.
        View emptyView = getLayoutInflater().inflate(R.layout.item_text, null);
        TextView tipsText = emptyView.findViewById(R.id.tips_text);
        tipsText.setText(R.string.no_time);
        mAdapter.setEmptyView(emptyView);
        mRecyclerView.setHasFixedSize(true);
        /* 设置adapter*/
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        // Handles row child clicks on the chat control and the remove control; position indexes
        // blackListUserBeans, the list the adapter displays.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.ll_add_friend:
                    BCConversation conversation = new BCConversation();
                    // Stays true when a stored conversation is found. In the other branches it is
                    // true only if the user is a local contact, so for a stranger no chat opens
                    // and blackListUser shows the info screen instead.
                    boolean openChat = true;
                    if (null != blackListUserBeans.get(position).getUser().getChatChannelDto()
                            && StringUtils.isNotBlank(blackListUserBeans.get(position).getUser().getChatChannelDto().getId())) {
                        String userToken = blackListUserBeans.get(position).getUser().getChatChannelDto().getId();
                        // The chat channel id is the key for the stored conversation.
                        BCConversationDB DBChat = LocalRepository.getInstance().getConversationByID(userToken);
                        if (null != DBChat) {
                            conversation = ObjUtil.convert(DBChat);
                        } else {
                            //no local conversation, build it from the contacts
                            openChat = null != LocalRepository.getInstance().getContactByFriendId(blackListUserBeans.get(position).getUser().getId());
                            // Fills the still-empty conversation from the contact, or opens the
                            // info screen when there is no contact.
                            blackListUser(blackListUserBeans.get(position), conversation);
                        }
                    } else {
                        openChat = null != LocalRepository.getInstance().getContactByFriendId(blackListUserBeans.get(position).getUser().getId());
                        blackListUser(blackListUserBeans.get(position), conversation);
                    }
                    if (openChat) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ChatActivity.class);
                        intent.putExtra("START_WAY", true);
                        intent.putExtra("BCConversation", conversation);
                        startActivityWithAnim(intent);
                    }
                    break;
                case R.id.tv_remove_black_list:
                    // The presenter reports success through deleteBlackListSuccess.
                    presenter.BlackContactRemove(blackListUserBeans.get(position));
                    break;
                default:
                    break;
            }
        });

        // Each string subscription receives every String posted on RxBus and filters by value;
        // either matching label reloads the list from the network.
        addDisposable(RxBus.getInstance().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxEvent -> {
                    if ("black_list_change_event".equals(rxEvent)) {
                        presenter.getBlackContactsFromNet();
                    }
                }));

        addDisposable(RxBus.getInstance().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxEvent -> {
                    if (rxEvent.equals(EVENT_LABEL_REMOVE_BLACK_LIST)) {
                        presenter.getBlackContactsFromNet();
                    }
                }));

        // Any friend deletion reloads the list, whatever the event carries.
        addDisposable(
                RxBus.getInstance().toObservable(FriendDeleteEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(rxEvent -> {
                            loadData();
                        }));
    }

    @Override
    public void loadData() {
        presenter.getBlackContactsFromNet();
    }

    @Override
    public void onLoad(List<BlackListUserBean> data) {
        // A null result is ignored and keeps the current rows, while an empty one clears them.
        if (null != data) {
            this.blackListUserBeans.clear();
            this.blackListUserBeans.addAll(data);
            sortChatItem(this.blackListUserBeans);
            // The tips label is hidden when the list is empty and shown otherwise.
            if (blackListUserBeans.isEmpty()) {
                tvBlTips.setVisibility(View.GONE);
            } else {
                tvBlTips.setVisibility(View.VISIBLE);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFail(String message) {
    }

    /**
     * Called by the presenter after the removal succeeds. It drops the entry by equals, deletes
     * the matching local record, and broadcasts EVENT_LABEL_REMOVE_BLACK_LIST, which this
     * activity's own subscription answers with a network reload.
     */
    public void deleteBlackListSuccess(BlackListUserBean user) {
        blackListUserBeans.remove(user);
        sortChatItem(this.blackListUserBeans);
        BlackListEntityDB db = ObjUtil.convert(user);
        LocalRepository.getInstance().deleteBlackList(db);
        RxBus.getInstance().post(EVENT_LABEL_REMOVE_BLACK_LIST);
        if (blackListUserBeans.isEmpty()) {
            tvBlTips.setVisibility(View.GONE);
        } else {
            tvBlTips.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void deleteBlackListFail() {
    }

    /**
     * Sorts in place in descending order of the String form of getBlockTimeLong, since o2 is
     * compared against o1.
     */
    private void sortChatItem(List<BlackListUserBean> data) {
        Collections.sort(data, (o1, o2) -> String.valueOf(o2.getBlockTimeLong()).compareTo(String.valueOf(o1.getBlockTimeLong())));
    }

    /**
     * When the user is a local contact, this writes into the caller's conversation object: the
     * title, avatar URL and private channel come from the contact, while the image id comes from
     * the blacklist entry's photo. Otherwise it leaves the conversation empty and opens
     * NewFriendInfoActivity with an MUserInfo copied field by field from the blacklist entry.
     */
    private void blackListUser(BlackListUserBean bean, BCConversation conversation) {
        //check whether the user is in the local contacts
        ContactDBBean dbContent = LocalRepository.getInstance().getContactByFriendId(bean.getUser().getId());
        if (dbContent != null) {
            ContentBean contentBean = ObjUtil.convert(dbContent);
            conversation.setTitle(contentBean.getTargetUserName());
            conversation.setImageUrl(GetFileUrlUtil.getFileUrl(contentBean.getTargetUser().getPhotoFileId()));
            conversation.setImageId(GetFileUrlUtil.getFileUrl(bean.getUser().getPhotoFileId()));
            conversation.setChannelId(contentBean.getPrivateChannel().getId());
            conversation.setChannel(contentBean.getPrivateChannel());
            conversation.setPublicUser(contentBean.getTargetUser());
        } else {
            Intent infoIntent = new Intent();
            infoIntent.setClass(mContext, NewFriendInfoActivity.class);
            infoIntent.putExtra("intentFrom", "ChatActivity");//从ChatActivity进入
            MUserInfo userInfo = new MUserInfo();
            BlackUserBean user = bean.getUser();
            userInfo.setLastName(user.getLastName());
            userInfo.setFirstName(user.getFirstName());
            userInfo.setGender(user.getGender());
            userInfo.setShowPhone(user.isShowPhone());
            userInfo.setPhone(user.getPhone());
            userInfo.setId(user.getId());
            userInfo.setPhoneCode(user.getPhoneCode());
            userInfo.setPhotoFileId(user.getPhotoFileId());
            infoIntent.putExtra("UserInfo", userInfo);
            startActivityWithAnim(infoIntent);
        }
    }
}
