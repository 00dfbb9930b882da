package rendatro.cn.ui.activity;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.model.bean.SelectedWrapper;
import rendatro.cn.model.bean.im.BCConversation;

/**
 * The temporary-chat list of RecentChatListActivity with a checked flag per row. The adapter shows
 * mUsers itself, so every change edits that list in place.
 */
public class DisplayData {

    public interface Listener {
        void notifyCheckChanged();
    }

    private final List<SelectedWrapper<BCConversation>> mUsers = new ArrayList<>();
    private Listener listener;

    public List<SelectedWrapper<BCConversation>> getMUsers() {
        return mUsers;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void notifyCheckChanged() {
        if (listener != null) listener.notifyCheckChanged();
    }

    public void setData(List<BCConversation> list) {
        mUsers.clear();
        if (list != null) {
            for (BCConversation conversation : list) mUsers.add(new SelectedWrapper<>(conversation));
        }
        notifyCheckChanged();
    }

    public void clearData() {
        mUsers.clear();
        notifyCheckChanged();
    }

    public SelectedWrapper<BCConversation> getItem(int position) {
        return mUsers.get(position);
    }

    public BCConversation getItemConversation(int position) {
        return mUsers.get(position).getItem();
    }

    public String getItemChannelId(int position) {
        return getItemConversation(position).getChannelId();
    }

    public void setItemChekced(int position, boolean checked) {
        mUsers.get(position).setSelected(checked);
        notifyCheckChanged();
    }

    public boolean haveChecked() {
        for (SelectedWrapper<BCConversation> w : mUsers) if (w.isSelected()) return true;
        return false;
    }

    public boolean isCheckedAll() {
        for (SelectedWrapper<BCConversation> w : mUsers) if (!w.isSelected()) return false;
        return !mUsers.isEmpty();
    }

    public void checkedAll(boolean checked) {
        for (SelectedWrapper<BCConversation> w : mUsers) w.setSelected(checked);
        notifyCheckChanged();
    }

    /** The channel ids and wrappers of the checked rows; nothing is removed yet. */
    public Pair<List<String>, List<SelectedWrapper<BCConversation>>> preDeleteCheckedSelectedWrapperItems() {
        List<String> ids = new ArrayList<>();
        List<SelectedWrapper<BCConversation>> wrappers = new ArrayList<>();
        for (SelectedWrapper<BCConversation> w : mUsers) {
            if (w.isSelected()) {
                ids.add(w.getItem().getChannelId());
                wrappers.add(w);
            }
        }
        return new Pair<>(ids, wrappers);
    }

    public void deleteSelectedWrapperItems(List<SelectedWrapper<BCConversation>> list) {
        mUsers.removeAll(list);
        notifyCheckChanged();
    }

    /** Removes the rows whose channel id matches one of the given conversations. */
    public void deleteItems(List<BCConversation> list) {
        List<String> ids = new ArrayList<>();
        for (BCConversation c : list) ids.add(c.getChannelId());
        List<SelectedWrapper<BCConversation>> remove = new ArrayList<>();
        for (SelectedWrapper<BCConversation> w : mUsers) {
            if (ids.contains(w.getItem().getChannelId())) remove.add(w);
        }
        deleteSelectedWrapperItems(remove);
    }
}
