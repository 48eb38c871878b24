package com.symevex.webstock.stock.iinterf;

import com.symevex.webstock.stock.entity.KlineEntity;

import java.util.ArrayList;

/** Receives the K-line bars, oldest first. */
public interface IKLine {
    void kline(ArrayList<KlineEntity> list);
}
