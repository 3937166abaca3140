package com.solsavex.merchantqrshow.salesman.add.activity;

import android.app.Activity;

import i.a.a.c_2;

import java.io.File;

/**
 * 图片压缩回调，完成后分享
 */
class SaveImageCallback implements c_2 {
    final SaveImageObserver observer;

    SaveImageCallback(SaveImageObserver observer) {
        this.observer = observer;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(File result) {
        observer.activity.shareToWeChat((Activity) observer.context, result);
    }

    @Override
    public void onError(Throwable e) {

    }
}
