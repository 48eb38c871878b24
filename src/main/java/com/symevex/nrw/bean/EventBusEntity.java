package com.symevex.nrw.bean;

/**
 * EventBus message between screens: type says what happened, value carries a position when needed.
 */
public class EventBusEntity {
    private int type;
    private int value;

    public EventBusEntity(int type) {
        this.type = type;
    }

    public EventBusEntity(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
