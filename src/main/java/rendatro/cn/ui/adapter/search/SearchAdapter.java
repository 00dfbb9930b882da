/*
 * Drives the full search results list, where one data list mixes section heads, result rows and
 * section footers of many kinds, and BaseBinderAdapter renders each entry with the binder
 * registered for its class. The constructor creates one binder per item class, registers it, then
 * wires the binders' tap events to a single AdapterListener. That listener is looked up at tap
 * time, so it may be installed after construction. Heads get no listener; taps on every other
 * registered kind reach a matching AdapterListener method.
 */
package rendatro.cn.ui.adapter.search;

import com.chad.library.adapter.base.BaseBinderAdapter;

import java.util.List;

import rendatro.cn.ui.adapter.search.ItemBinder.ChatsBinder;
import rendatro.cn.ui.adapter.search.ItemBinder.ChatsFootBinder;
import rendatro.cn.ui.adapter.search.ItemBinder.ContactsBinder;
import rendatro.cn.ui.adapter.search.ItemBinder.ContactsFootBinder;
import rendatro.cn.ui.adapter.search.ItemBinder.FileBinder;
import rendatro.cn.ui.adapter.search.ItemBinder.FileFootBinder;
import rendatro.cn.ui.adapter.search.ItemBinder.GroupChatBinder;
import rendatro.cn.ui.adapter.search.ItemBinder.GroupChatFootBinder;
import rendatro.cn.ui.adapter.search.ItemBinder.GroupParticipantBinder;
import rendatro.cn.ui.adapter.search.ItemBinder.LocationBinder;
import rendatro.cn.ui.adapter.search.ItemBinder.LocationFootBinder;
import rendatro.cn.ui.adapter.search.ItemBinder.OfficialRobotBinder;
import rendatro.cn.ui.adapter.search.ItemBinder.PrivateChatsBinder;
import rendatro.cn.ui.adapter.search.ItemBinder.PrivateChatsFootBinder;
import rendatro.cn.ui.adapter.search.ItemBinder.SearchResultHeadBinder;
import rendatro.cn.ui.adapter.search.ItemBinder.SingleChatBinder;
import rendatro.cn.ui.adapter.search.ItemBinder.SingleChatHeadBinder;
import rendatro.cn.ui.adapter.search.bean.content.ChatsSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.ContactsSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.FileSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.GroupChatSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.GroupParticipantSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.LocationSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.OfficialRobotSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.PrivateChatsSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.SingleChatSearchResult;
import rendatro.cn.ui.adapter.search.bean.headfoot.ChatsSearchResultFoot;
import rendatro.cn.ui.adapter.search.bean.headfoot.ContactsSearchResultFoot;
import rendatro.cn.ui.adapter.search.bean.headfoot.FileSearchResultFoot;
import rendatro.cn.ui.adapter.search.bean.headfoot.GroupChatSearchResultFoot;
import rendatro.cn.ui.adapter.search.bean.headfoot.LocationSearchResultFoot;
import rendatro.cn.ui.adapter.search.bean.headfoot.PrivateChatsSearchResultFoot;
import rendatro.cn.ui.adapter.search.bean.headfoot.SearchResultHead;
import rendatro.cn.ui.adapter.search.bean.headfoot.SingleChatSearchResultHead;

/**
 * 更多（全文搜索适配器）
 */
public class SearchAdapter extends BaseBinderAdapter {

    /**
     * Shared by all fifteen tap lambdas below and read on each tap; while null, every tap is
     * dropped.
     */
    private AdapterListener adapterListener;

    /**
     * Each entry in data should be an instance of one of the seventeen classes registered below,
     * since a row's binder is chosen by the entry's class.
     */
    public SearchAdapter(List<Object> data) {
        super(data);

        // Most sections pair a row binder with a footer binder; the robot and group participant
        // sections have only a row binder, and the single chat section pairs a head with its rows.
        SearchResultHeadBinder headBinder = new SearchResultHeadBinder();
        OfficialRobotBinder robotBinder = new OfficialRobotBinder();

        ContactsBinder contactsBinder = new ContactsBinder();
        ContactsFootBinder contactsFootBinder = new ContactsFootBinder();

        PrivateChatsBinder privateChatsBinder = new PrivateChatsBinder();
        PrivateChatsFootBinder privateChatsFootBinder = new PrivateChatsFootBinder();

        GroupChatBinder groupChatBinder = new GroupChatBinder();
        GroupChatFootBinder groupChatFootBinder = new GroupChatFootBinder();

        ChatsBinder chatsBinder = new ChatsBinder();
        ChatsFootBinder chatsFootBinder = new ChatsFootBinder();

        SingleChatHeadBinder singleChatHeadBinder = new SingleChatHeadBinder();
        SingleChatBinder singleChatBinder = new SingleChatBinder();

        FileBinder fileBinder = new FileBinder();
        FileFootBinder fileFootBinder = new FileFootBinder();

        LocationBinder locationBinder = new LocationBinder();
        LocationFootBinder locationFootBinder = new LocationFootBinder();

        GroupParticipantBinder groupParticipantBinder = new GroupParticipantBinder();

        // Each class maps to exactly one binder; this order does not set the order of rows, which
        // follows the data list.
        addItemBinder(SearchResultHead.class, headBinder);
        addItemBinder(OfficialRobotSearchResult.class, robotBinder);
        addItemBinder(ContactsSearchResult.class, contactsBinder);
        addItemBinder(ContactsSearchResultFoot.class, contactsFootBinder);
        addItemBinder(PrivateChatsSearchResult.class, privateChatsBinder);
        addItemBinder(PrivateChatsSearchResultFoot.class, privateChatsFootBinder);
        addItemBinder(GroupChatSearchResult.class, groupChatBinder);
        addItemBinder(GroupChatSearchResultFoot.class, groupChatFootBinder);
        addItemBinder(ChatsSearchResult.class, chatsBinder);
        addItemBinder(ChatsSearchResultFoot.class, chatsFootBinder);
        // Single-chat heads render through their own binder rather than the shared
        // SearchResultHead binder.
        addItemBinder(SingleChatSearchResultHead.class, singleChatHeadBinder);
        addItemBinder(SingleChatSearchResult.class, singleChatBinder);
        addItemBinder(FileSearchResult.class, fileBinder);
        addItemBinder(FileSearchResultFoot.class, fileFootBinder);
        addItemBinder(LocationSearchResult.class, locationBinder);
        addItemBinder(LocationSearchResultFoot.class, locationFootBinder);
        addItemBinder(GroupParticipantSearchResult.class, groupParticipantBinder);

        // Each binder event is forwarded with the tapped item unchanged; the null check is
        // repeated in every lambda because the listener may be set or cleared at any time.
        robotBinder.setEventListener(robotResult -> {
            if (null != adapterListener) {
                adapterListener.onClickOfficialRobot(robotResult);
            }
        });
        contactsBinder.setEventListener(contactsSearchResult -> {
            if (null != adapterListener) {
                adapterListener.onClickContacts(contactsSearchResult);
            }
        });
        // Footer taps go to separate methods from row taps, so a handler can tell a footer from a
        // result of the same section.
        contactsFootBinder.setEventListener(contactsSearchResultFoot -> {
            if (null != adapterListener) {
                adapterListener.onClickContactsFoot(contactsSearchResultFoot);
            }
        });
        privateChatsBinder.setEventListener(privateChatsSearchResult -> {
            if (null != adapterListener) {
                adapterListener.onClickPrivateChats(privateChatsSearchResult);
            }
        });
        privateChatsFootBinder.setEventListener(privateChatsSearchResultFoot -> {
            if (null != adapterListener) {
                adapterListener.onClickPrivateChatsFoot(privateChatsSearchResultFoot);
            }
        });
        groupChatBinder.setEventListener(groupChatSearchResult -> {
            if (null != adapterListener) {
                adapterListener.onClickGroupChat(groupChatSearchResult);
            }
        });
        groupChatFootBinder.setEventListener(groupChatSearchResultFoot -> {
            if (null != adapterListener) {
                adapterListener.onClickGroupChatFoot(groupChatSearchResultFoot);
            }
        });
        // Chats rows and footers are wired separately from private chat rows, so each section
        // reports through its own pair of methods.
        chatsBinder.setEventListener(chatsSearchResult -> {
            if (null != adapterListener) {
                adapterListener.onClickChats(chatsSearchResult);
            }
        });
        chatsFootBinder.setEventListener(chatsSearchResultFoot -> {
            if (null != adapterListener) {
                adapterListener.onClickChatsFoot(chatsSearchResultFoot);
            }
        });
        // The single chat head binder gets no listener, so only single chat rows report taps.
        singleChatBinder.setEventListener(singleChatSearchResultItem -> {
            if (null != adapterListener) {
                adapterListener.onClickSingleChat(singleChatSearchResultItem);
            }
        });
        fileBinder.setEventListener(fileSearchResult -> {
            if (null != adapterListener) {
                adapterListener.onClickFile(fileSearchResult);
            }
        });
        fileFootBinder.setEventListener(fileSearchResultFoot -> {
            if (null != adapterListener) {
                adapterListener.onClickFileFoot(fileSearchResultFoot);
            }
        });
        locationBinder.setEventListener(locationSearchResult -> {
            if (null != adapterListener) {
                adapterListener.onClickLocation(locationSearchResult);
            }
        });
        locationFootBinder.setEventListener(locationSearchResultFoot -> {
            if (null != adapterListener) {
                adapterListener.onClickLocationFoot(locationSearchResultFoot);
            }
        });
        // Group participant rows are the last wired section; like the robot rows they have no
        // footer to wire.
        groupParticipantBinder.setEventListener(groupParticipantSearchResult -> {
            if (null != adapterListener) {
                adapterListener.onClickGroupParticipant(groupParticipantSearchResult);
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null silences all taps without unbinding the binders.
     */
    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * A plain class rather than an interface, with fifteen empty methods, so a caller subclasses
     * it and overrides only the taps it cares about; unhandled taps do nothing.
     */
    public static class AdapterListener {
        /**
         * Called from robotBinder with the tapped OfficialRobotSearchResult.
         */
        public void onClickOfficialRobot(OfficialRobotSearchResult robotResult) {
        }

        public void onClickContacts(ContactsSearchResult contactsSearchResult) {
        }

        /**
         * Called for the contacts footer row, not for contact rows, which go to onClickContacts.
         */
        public void onClickContactsFoot(ContactsSearchResultFoot contactsSearchResultFoot) {
        }

        public void onClickPrivateChats(PrivateChatsSearchResult privateChatsSearchResult) {
        }

        public void onClickPrivateChatsFoot(PrivateChatsSearchResultFoot privateChatsSearchResultFoot) {
        }

        public void onClickGroupChat(GroupChatSearchResult groupChatSearchResult) {
        }

        /**
         * Group chat footer taps, kept apart from onClickGroupChat.
         */
        public void onClickGroupChatFoot(GroupChatSearchResultFoot groupChatSearchResultFoot) {
        }

        public void onClickChats(ChatsSearchResult chatsSearchResult) {
        }

        public void onClickChatsFoot(ChatsSearchResultFoot chatsSearchResultFoot) {
        }

        /**
         * Receives SingleChatSearchResult items from singleChatBinder; the head row of that
         * section never calls here.
         */
        public void onClickSingleChat(SingleChatSearchResult singleChatSearchResultItem) {
        }

        public void onClickFile(FileSearchResult fileSearchResult) {
        }

        /**
         * Called for file footer rows from fileFootBinder; file rows go to onClickFile.
         */
        public void onClickFileFoot(FileSearchResultFoot fileSearchResultFoot) {
        }

        public void onClickLocation(LocationSearchResult locationSearchResult) {
        }

        /**
         * Location footer taps from locationFootBinder; location rows use onClickLocation.
         */
        public void onClickLocationFoot(LocationSearchResultFoot locationSearchResultFoot) {
        }

        /**
         * Called from groupParticipantBinder; the group participant section has no footer
         * callback.
         */
        public void onClickGroupParticipant(GroupParticipantSearchResult groupParticipantSearchResult) {
        }
    }
}
