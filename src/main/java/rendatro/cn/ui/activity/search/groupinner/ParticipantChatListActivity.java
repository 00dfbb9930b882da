/*
 * Lists the messages the presenter loads for one channel id and one user id, grouped under month
 * headers, and opens the chat at a message when one is tapped. initData reads the "ChannelId" and
 * "UserId" extras and creates displayData. initView hands that same list to the adapter, so
 * initData must run first. loadData asks the presenter for messages, and the presenter answers
 * through onLoad, which rebuilds displayData in place and refreshes the adapter.
 */
package rendatro.cn.ui.activity.search.groupinner;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.presenter.ParticipantChatListPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.ui.adapter.search.ParticipantChatListAdapter;
import rendatro.cn.ui.adapter.search.bean.ParticipantChatContent;
import rendatro.cn.ui.adapter.search.bean.ParticipantChatHead;
import rendatro.cn.utils.ObjUtil;

public class ParticipantChatListActivity extends BaseMvpActivity<ParticipantChatListPresenter> implements LoadCallBack {

    @BindView(R.id.list_page)
    View listPage;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_page)
    View noDataPage;

    private String mChannelId;
    private String mUserId;

    private LinearLayoutManager mLayoutManager;
    /**
     * Shared with the adapter, so it is cleared and refilled rather than replaced; it holds a mix
     * of ParticipantChatHead and ParticipantChatContent objects.
     */
    private List<Object> displayData;
    private ParticipantChatListAdapter participantChatListAdapter;

    @Override
    public ParticipantChatListPresenter setPresenter() {
        return new ParticipantChatListPresenter(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Either extra is null when the caller did not set it, and it is passed on to the
        // presenter unchanged.
        mChannelId = intent.getStringExtra("ChannelId");
        mUserId = intent.getStringExtra("UserId");
        displayData = new ArrayList<>();
    }

    @Override
    public void initView() {
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        participantChatListAdapter = new ParticipantChatListAdapter(displayData);
        mRecyclerView.setAdapter(participantChatListAdapter);
    }

    @Override
    public void initListener() {
        participantChatListAdapter.setAdapterListener(new ParticipantChatListAdapter.AdapterListener() {
            @Override
            public void onClickParticipantChatContent(ParticipantChatContent participantChatContent) {
                super.onClickParticipantChatContent(participantChatContent);
                // The conversation is looked up by the tapped message's own channel id; if nothing
                // is stored for it, the tap does nothing.
                BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(participantChatContent.getMyMessage().getChannelId());
                if (conversationDB != null) {
                    BCConversation bcConversation = ObjUtil.convert(conversationDB);
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("BCConversation", bcConversation);
                    // The message's local id goes under the key "SCROLL_TO_POSITION_BY_ID"
                    // alongside the converted conversation.
                    intent.putExtra("SCROLL_TO_POSITION_BY_ID", participantChatContent.getMyMessage().getLocalId());
                    startActivityWithAnim(intent);
                }
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        presenter.loadMessageData(mChannelId, mUserId);
    }

    @Override
    public void onLoad(Object data) {

        List<MyMessage> myMessages = (List<MyMessage>) data;

        // A null list and an empty list both take the no-data branch.
        if (myMessages != null && !myMessages.isEmpty()) {

            listPage.setVisibility(View.VISIBLE);
            noDataPage.setVisibility(View.INVISIBLE);

            List<Object> result = new ArrayList<>();

            // Holds the month of the last header added; it starts empty, and a formatted month
            // never is, so the first message always gets a header.
            String now = "";
            // Locale.US keeps the month key in plain ASCII digits whatever the device locale is.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.US);

            // A header is added only when the month differs from the previous message's month, so
            // the grouping relies on the input order. For example, months M1, M1, M2 give head M1,
            // content, content, head M2, content, while M1, M2, M1 gives three headers.
            for (MyMessage myMessage : myMessages) {

                String date = sdf.format(myMessage.getCreatedAt());

                if (now.equals(date)) {
                    result.add(new ParticipantChatContent(myMessage));
                } else {
                    result.add(new ParticipantChatHead(date));
                    result.add(new ParticipantChatContent(myMessage));
                    now = date;
                }
            }

            // The rows are built in a separate list first, so displayData changes only once, just
            // before the adapter is notified.
            displayData.clear();
            displayData.addAll(result);
            participantChatListAdapter.notifyDataSetChanged();
        } else {
            listPage.setVisibility(View.INVISIBLE);
            noDataPage.setVisibility(View.VISIBLE);

            // Clearing here keeps rows from an earlier load from staying in the adapter behind the
            // no-data page.
            displayData.clear();
            participantChatListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFail(String message) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_participant_chat_list;
    }
}
