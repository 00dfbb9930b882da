package com.belvelor.framework.event;

/** A named event with optional data, posted on EventBus by EventBusUtil. */
public class Event<T> {
    public String eventName;
    public T data;

    public Event(String eventName, T data) {
        this.eventName = eventName;
        this.data = data;
    }
}
