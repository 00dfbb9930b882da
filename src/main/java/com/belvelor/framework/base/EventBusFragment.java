package com.belvelor.framework.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belvelor.framework.event.Event;
import com.belvelor.framework.event.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment registered on EventBus from onCreate to onDestroy; every EventBusUtil.post reaches onMessageEvent on
 * the main thread.
 */
public class EventBusFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event<Object> event) {
        onMessageEvent(event.eventName, event.data);
    }

    public <T> void onMessageEvent(String type, T data) {
    }
}
