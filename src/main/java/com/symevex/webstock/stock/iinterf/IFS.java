package com.symevex.webstock.stock.iinterf;

import com.symevex.webstock.stock.entity.TimeLineEntity;

import java.util.ArrayList;

/** Receives the intraday series, one point per minute. */
public interface IFS {
    void fs(ArrayList<TimeLineEntity> list);
}
