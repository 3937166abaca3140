/*
 * Reports how a share ended. Result, error and cancel each show a short toast on the activity held
 * by the ShareBoardClickListener, while onStart does nothing.
 */
package com.solsavex.merchantqrshow.salesman.add.activity;

import android.widget.Toast;

import com.solsavex.merchantqrshow.utils.ToastUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
    final ShareBoardClickListener listener;

    ShareResultListener(ShareBoardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtil.makeText(listener.activity,
                "", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtil.makeText(listener.activity,
                "", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtil.makeText(listener.activity,
                "", Toast.LENGTH_SHORT)
                .show();
    }
}
