package com.symevex.nrw.bean;

/**
 * EventBus message for a like (type 1) or unlike (type 0) of the article whose id is value.
 */
public class EventBusZanEntity {
    private int type;
    private String value;

    public EventBusZanEntity(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
