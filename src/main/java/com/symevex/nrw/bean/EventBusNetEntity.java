package com.symevex.nrw.bean;

/**
 * EventBus message on a network change: type -1 none, 0 mobile data, 1 Wi-Fi.
 */
public class EventBusNetEntity {
    private int type;

    public EventBusNetEntity(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
