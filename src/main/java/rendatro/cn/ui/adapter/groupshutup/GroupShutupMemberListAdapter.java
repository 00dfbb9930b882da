/*
 * Lists muted group members of two item types, ParticipantChannel rows drawn by ShutupMemberBinder
 * and GroupParticipantSearchResult rows drawn by GroupParticipantBinder. Both binders get the same
 * ban-red flag. The adapter funnels their events into one AdapterListener whose methods are empty
 * by default, so callers override only the callbacks they need.
 */
package rendatro.cn.ui.adapter.groupshutup;

import com.chad.library.adapter.base.BaseBinderAdapter;

import java.util.List;

import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.ui.adapter.search.ItemBinder.GroupParticipantBinder;
import rendatro.cn.ui.adapter.search.bean.content.GroupParticipantSearchResult;

public class GroupShutupMemberListAdapter extends BaseBinderAdapter {
    private AdapterListener adapterListener;

    public GroupShutupMemberListAdapter(List<Object> dataList, boolean currentUserIsAdmin, boolean isBanRed) {
        super(dataList);

        // The admin flag is passed as swipeEnable, so only admins get the swipe-to-delete menu on
        // muted member rows.
        ShutupMemberBinder shutupMemberBinder = new ShutupMemberBinder(currentUserIsAdmin);
        addItemBinder(ParticipantChannel.class, shutupMemberBinder);
        // The flag is stored on the binder and read at bind time, so setting it after
        // addItemBinder still takes effect before the first bind.
        shutupMemberBinder.setBanRed(isBanRed);

        GroupParticipantBinder groupParticipantBinder = new GroupParticipantBinder();
        addItemBinder(GroupParticipantSearchResult.class, groupParticipantBinder);
        // The search-result binder is told it sits in the muted member list and shares the same
        // ban-red mode.
        groupParticipantBinder.setInShutupMemberList(true);
        groupParticipantBinder.setBanRed(isBanRed);

        // Delete taps from the binder map to onClickRemoveItem, and row taps map to the
        // ParticipantChannel overload of onClickItem.
        shutupMemberBinder.setEventListener(new ShutupMemberBinder.EventListener() {
            @Override
            public void onClickItem(ParticipantChannel channel) {
                if (adapterListener != null) {
                    adapterListener.onClickItem(channel);
                }
            }

            @Override
            public void onClickDeleteItem(ParticipantChannel channel) {
                if (adapterListener != null) {
                    adapterListener.onClickRemoveItem(channel);
                }
            }
        });

        // Search result taps go to the GroupParticipantSearchResult overload of onClickItem.
        groupParticipantBinder.setEventListener(result -> {
            if (adapterListener != null) {
                adapterListener.onClickItem(result);
            }
        });

    }


    /**
     * The field is read at click time, so the listener can be set or replaced after construction,
     * and with null, clicks are ignored.
     */
    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * 禁言成員清單，點擊或刪除成員後的監聽
     */
    public static class AdapterListener {

        /**
         * 點擊成員後
         *
         * @param channel 群組成員
         */
        public void onClickItem(ParticipantChannel channel) {
        }

        /**
         * 點擊群組成員
         *
         * @param result 群組成員
         */
        public void onClickItem(GroupParticipantSearchResult result) {
        }

        /**
         * 刪除禁言成員
         *
         * @param channel 群組成員
         */
        public void onClickRemoveItem(ParticipantChannel channel) {
        }
    }
}
