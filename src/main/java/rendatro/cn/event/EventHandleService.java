/*
 * Singleton that starts receiving Event objects once init registers it with EventBusUtil, and
 * dispatches on each event's name. A user_login event rebuilds the data cache through
 * DataCacheManager. A sync_user_info event asks UserRepository to sync user info. Other names and
 * the event's data are ignored.
 */
package rendatro.cn.event;

import com.belvelor.framework.event.Event;
import com.belvelor.framework.event.EventBusUtil;

import rendatro.cn.model.cache.DataCacheManager;
import rendatro.cn.model.repository.UserRepository;

import org.greenrobot.eventbus.Subscribe;

public class EventHandleService {
  private static final EventHandleService instance = new EventHandleService();

  private EventHandleService() {}

  /**
   * Must be called before any events are posted, otherwise none reach this handler.
   */
  public static void init() {
    EventBusUtil.register(instance);
  }

  @Subscribe
  public <T> void onEventBusCome(Event<T> event) {
    // A null event is dropped without any action.
    if (event != null) {
      handleEvent(event.eventName, event.data);
    }
  }

  private <T> void handleEvent(String eventName, T data) {
    switch (eventName) {
      case EventName.user_login:
        processLogin();
        break;

      case EventName.sync_user_info:
        processSyncUserInfo();
        break;
    }
  }

  private void processLogin() {
    DataCacheManager.buildDataCache();
  }

  private void processSyncUserInfo() {
    UserRepository.getInstance().syncUserInfo();
  }
}
