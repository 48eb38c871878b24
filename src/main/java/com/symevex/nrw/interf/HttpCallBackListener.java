/*
 * Generic result callback: onFinish gets a value of type T, onError the exception.
 */
package com.symevex.nrw.interf;

public interface HttpCallBackListener<T> {
	//成功后的方法
	public void onFinish(T result);

	//失败后的方法
	public void onError(Exception e);
}
