package com.teltetro.cleanboost.helper;

/**
 * An EventBus event that carries only an id, such as CleanerUtils.EVENTBUS_SECOND or 9001.
 */
public class SimpleEvent {

    private long id;

    public SimpleEvent(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
