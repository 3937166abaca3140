/*
 * Receives Luban's compression result and forwards the compressed file to
 * CheckOutQRActivity.shareToWeChat, casting the observer's context to Activity. onStart and
 * onError are empty, so a failed compression opens no share board.
 */
package com.solsavex.merchantqrshow.salesman.add.activity;

import android.app.Activity;

import top.zibin.luban.OnCompressListener;

import java.io.File;

/**
 * 图片压缩回调，完成后分享
 */
class SaveImageCallback implements OnCompressListener {
    final SaveImageObserver observer;

    SaveImageCallback(SaveImageObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(File result) {
        observer.activity.shareToWeChat((Activity) observer.context, result);
    }

    @Override
    public void onError(Throwable e) {

    }
}
