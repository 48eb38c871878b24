package com.symevex.webstock.stock.iinterf;

import com.symevex.webstock.stock.entity.FBEntity;

import java.util.ArrayList;

/** Receives the latest ticks, oldest first. */
public interface IFB {
    void fb(ArrayList<FBEntity> list);
}
