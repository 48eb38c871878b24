/*
 * Callback that passes a result of type T together with a progress callback typed the same.
 */
package com.symevex.nrw.interf;

import com.symevex.nrw.base.MyBaseProgressCallbackImpl;

/**
 * 可以实现异步返回的对象
 */
public interface IOnCallBack<T> {
    void callBack(T result, MyBaseProgressCallbackImpl<T> callback);
}
