/*
 * Handles a pick on the share board. It decodes the saved image file and shares it to the chosen
 * platform, using the same bitmap as the image and as its thumbnail, and reports the outcome
 * through ShareResultListener.
 */
package com.solsavex.merchantqrshow.salesman.add.activity;

import android.app.Activity;
import android.graphics.Bitmap;

import com.solsavex.merchantqrshow.utils.BitmapFileUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;

class ShareBoardClickListener implements ShareBoardlistener {
    final File file;
    final Activity activity;

    ShareBoardClickListener(CheckOutQRActivity outQRActivity, File file, Activity activity) {
        this.file = file;
        this.activity = activity;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        // The file is decoded only when a platform is tapped, so it must still exist at that
        // moment.
        final Bitmap bitmap = BitmapFileUtil.decodeFile(file.getAbsolutePath());
        UMImage image = new UMImage(activity, bitmap);//bitmap文件
        UMImage thumb = new UMImage(activity, bitmap);
        image.setThumb(thumb);

        // The target is the platform of the tapped board item, and shareToWeChat opens the board
        // with WEIXIN as its only entry.
        new ShareAction(activity).withMedia(image)
                .setPlatform(snsPlatform.mPlatform)
                .setCallback(new ShareResultListener(this)).share();

    }
}
