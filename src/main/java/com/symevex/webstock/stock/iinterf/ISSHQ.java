package com.symevex.webstock.stock.iinterf;

import com.symevex.webstock.stock.entity.StockSSHQEntity;

import java.util.List;

/** Receives the real-time quotes, one per requested symbol, in request order. */
public interface ISSHQ {
    void sshq(List<StockSSHQEntity> list);
}
