package rendatro.cn.manager.im;

import com.belvelor.framework.utils.UIHandler;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.model.dbmodel.channel.SokectDeleteConversationDB;
import rendatro.cn.model.repository.LocalRepository;

/**
 * Conversations the server deleted (push 206). A task is stored until a conversation screen
 * (listener) has handled it; screens registering later get the stored tasks.
 */
public class ConversationManager {

    private static volatile ConversationManager sInstance;
    private final List<EventListener> listeners = new ArrayList<>();

    public static ConversationManager getInstance() {
        if (sInstance == null) {
            synchronized (ConversationManager.class) {
                if (sInstance == null) {
                    sInstance = new ConversationManager();
                }
            }
        }
        return sInstance;
    }

    public void addDeleteTask(SokectDeleteConversationDB task) {
        LocalRepository.getInstance().saveSokectDeleteConversationDB(task);
        UIHandler.run(() -> dispatch(task));
    }

    public void registerListener(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        for (SokectDeleteConversationDB task : LocalRepository.getInstance().getAllSokectDeleteConversationDB()) {
            dispatch(task);
        }
    }

    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    private void dispatch(SokectDeleteConversationDB task) {
        if (listeners.isEmpty()) {
            return;
        }
        for (EventListener listener : new ArrayList<>(listeners)) {
            if (listener.onDeleteTask(task)) {
                break;
            }
        }
        LocalRepository.getInstance().deleteSokectDeleteConversationDB(task.getChannelId());
    }

    public interface EventListener {
        /** Returns true when no other listener needs the task. */
        boolean onDeleteTask(SokectDeleteConversationDB task);
    }
}
