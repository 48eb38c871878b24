package com.symevex.nrw.webstock.entity;

/**
 * 类描述：K线指标
 */
public enum StockIndica{
    /**成交量*/
    Vol,
}
