/*
 * ZXGZJFragment calls stopXZ on an empty list, onSerchStock from the add button, onCancelRefresh
 * after a click and onReturn after quotes arrive.
 */
package com.symevex.nrw.interf;

import android.view.View;

/**
 * 可以实现异步返回的对象
 */
public interface IOnCallBackListener {
    /**
     * 取消刷新自选股
     */
    public void onCancelRefresh();

    public void onSerchStock();

    /**
     * 返回刷新
     *
     * @param view
     */
    public void onReturn(View view);

    /**
     * 自选股停止刷新事件
     */
    public void stopXZ();
}
