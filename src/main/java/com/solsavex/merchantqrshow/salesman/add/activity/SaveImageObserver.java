/*
 * Main-thread observer of the file emitted by saveBitmapToAlbum. On a file it shows a toast and
 * starts Luban compression, and its SaveImageCallback continues to the share step. On an error it
 * shows a toast. It holds the activity and the context that the callback chain reads.
 */
package com.solsavex.merchantqrshow.salesman.add.activity;

import android.content.Context;
import android.widget.Toast;

import com.solsavex.merchantqrshow.utils.ToastUtil;

import top.zibin.luban.Luban;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

/**
 * 分享保存二维码图片监听者
 */
class SaveImageObserver implements Observer<File> {
    final Context context;
    final CheckOutQRActivity activity;

    SaveImageObserver(CheckOutQRActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(File value) {
        ToastUtil.makeText(context, "", Toast.LENGTH_SHORT).show();
        // The compressed result, not value itself, is what reaches shareToWeChat through
        // SaveImageCallback.
        Luban.with(context).load(value).setCompressListener(new SaveImageCallback(this)).launch();
    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.makeText(context, "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {

    }
}
