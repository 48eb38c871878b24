package com.symevex.nrw.interf;

/**
 * 基本上的方法，是页面间交互的一些方法
 */
public interface ICallBack {
	
	/*更新选择股票的界面*/
	void update();
}
