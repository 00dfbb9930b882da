package rendatro.cn.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.presenter.CreatePrivatePresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.SelectFriendAdapter;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

/**
 * Contact picker. With "is_create_private_chat" true the picked contact gets a secret chat, which
 * opens; otherwise the contact is returned as "selected_contact".
 */
public class CreatePrivateChatActivity extends BaseMvpActivity<CreatePrivatePresenter> implements LoadCallBack<List<ContentBean>> {

    private final List<ContentBean> contacts = new ArrayList<>();
    private SelectFriendAdapter mAdapter;
    private boolean isCreatePrivateChat;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_private_chat;
    }

    @Override
    public CreatePrivatePresenter setPresenter() {
        return new CreatePrivatePresenter(this);
    }

    @Override
    public void initData() {
        isCreatePrivateChat = getIntent().getBooleanExtra("is_create_private_chat", true);
        mAdapter = new SelectFriendAdapter(contacts);
    }

    @Override
    public void initView() {
        RecyclerView rvContact = findViewById(R.id.rv_contact);
        rvContact.setLayoutManager(new LinearLayoutManager(mContext));
        rvContact.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ContentBean contentBean = contacts.get(position);
            if (isCreatePrivateChat) {
                presenter.createPrivateChat(contentBean);
            } else {
                Intent intent = new Intent();
                intent.putExtra("selected_contact", contentBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void loadData() {
        presenter.getContactsFromDB();
    }

    @Override
    public void onLoad(List<ContentBean> list) {
        contacts.clear();
        for (ContentBean bean : list) {
            if (bean.getItemType() == 0) contacts.add(bean);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFail(String msg) {
    }

    public void onCreatePrivateChat(ChannelBean channelBean, ContentBean contentBean) {
        BCConversation conversation = new BCConversation();
        conversation.setChannel(channelBean);
        conversation.setChannelId(channelBean.getId());
        conversation.setType(channelBean.getType());
        conversation.setTitle(contentBean.getTargetUserName());
        conversation.setPublicUser(contentBean.getTargetUser());
        conversation.setTargetUserId(contentBean.getTargetUserId());
        conversation.setUserId(WeTalkCacheUtil.readPersonID());
        AppRouterUtil.toChatActivity(this, conversation, null, true);
        finish();
    }
}
