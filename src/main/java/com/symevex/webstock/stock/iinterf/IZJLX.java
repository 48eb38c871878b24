package com.symevex.webstock.stock.iinterf;

import com.symevex.webstock.stock.entity.ZJLXEntity;

/** Receives the money flow of a stock (null when it could not be fetched). */
public interface IZJLX {
    void zjlx(ZJLXEntity zjlx);
}
