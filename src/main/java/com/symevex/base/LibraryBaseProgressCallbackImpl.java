/*
 * Lets a caller pass an xUtils progress callback that overrides only the events it cares about,
 * such as onSuccess and onError. Every event that is not overridden is ignored. XiaZaiActivity
 * overrides onLoading to follow download progress.
 */
package com.symevex.base;

import org.xutils.common.Callback;

/**
 * xUtils http callback with empty handlers; callers override the ones they need.
 */
public class LibraryBaseProgressCallbackImpl<T> implements Callback.ProgressCallback<T> {

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
