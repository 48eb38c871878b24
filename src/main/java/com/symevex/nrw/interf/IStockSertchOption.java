package com.symevex.nrw.interf;

import com.symevex.nrw.fragment.stock.OptionSertchAdapter;
import com.symevex.webstock.stock.entity.OptionalEntity;

/**
 * 对股票添加和删除的方法
 */
public interface IStockSertchOption {
	//删除方法
	void delServer(OptionalEntity optional,OptionSertchAdapter.ViewHolder holder);
	//添加方法
	void addServer(OptionalEntity optional,OptionSertchAdapter.ViewHolder holder);
	
}
