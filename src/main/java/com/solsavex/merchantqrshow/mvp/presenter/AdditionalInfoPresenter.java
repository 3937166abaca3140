/*
 * Shows a two-button action sheet for a QR screen and runs the chosen action. Saving is handed to
 * the attached view, which checks permissions itself. Sharing captures the given layout and views
 * into a bitmap on the calling thread and writes it as a JPEG in the cache folder on an I/O
 * thread. Luban then compresses it from the main thread, and a share board opens. detachView turns
 * later save clicks into no-ops.
 */
package com.solsavex.merchantqrshow.mvp.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.solsavex.merchantqrshow.mvp.view.AdditionalInfoView;
import com.solsavex.merchantqrshow.utils.BitmapFileUtil;
import com.solsavex.merchantqrshow.utils.ToastUtil;
import com.solsavex.merchantqrshow.utils.ViewCaptureUtil;
import com.solsavex.merchantqrshow.widget.ActionSheet;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The QR screens' sheet: "save" asks the view to check the permissions and save its card,
 * "share" captures the card, compresses it and opens the share board.
 */
public class AdditionalInfoPresenter {

    /**
     * Null until attachView and again after detachView; the sheet checks it because a click can
     * arrive after detach.
     */
    private AdditionalInfoView view;

    public void attachView(AdditionalInfoView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void showActionSheet(final Activity activity, FragmentManager fragmentManager,
                                final LinearLayout layout, final View... views) {
        ActionSheet.createBuilder(activity, fragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("保存到相册", "分享")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.DialogItemListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean cancelled) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 0 is the first other button, save; any other index, here only the
                        // second button, shares.
                        if (index == 0) {
                            if (view != null) {
                                view.checkPermissionAndSave();
                            }
                        } else {
                            share(activity, layout, views);
                        }
                    }
                }).show();
    }

    /** Saves the captured layout to the cache folder, compresses it and opens the share board. */
    private void share(final Activity activity, LinearLayout layout, View[] views) {
        // Captured before any thread switch, so the views are read on the calling thread; a failed
        // capture only prints the stack trace, with nothing shown to the user.
        final Bitmap bitmap;
        try {
            bitmap = ViewCaptureUtil.capture(layout, views);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Observable.fromCallable(() -> {
            // The current time in milliseconds names the file, so each share writes a new file in
            // the cache folder.
            File file = new File(activity.getCacheDir(), System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 writes the full image; reducing the size is left to Luban afterwards.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return file;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(file -> {
            Luban.with(activity).load(file).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File result) {
                    // The compressed file, not the uncompressed cache file, is what gets shared.
                    openShareBoard(activity, result);
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtil.makeText(activity, "图片压缩失败", Toast.LENGTH_SHORT).show();
                }
            }).launch();
        }, e -> ToastUtil.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show());
    }

    /**
     * The board lists the single platform SHARE_MEDIA.WEIXIN. The image is decoded from the file
     * only when a platform is clicked, then sent through a second ShareAction aimed at that
     * platform.
     */
    private static void openShareBoard(final Activity activity, final File file) {
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia) {
                        UMImage image = new UMImage(activity, BitmapFileUtil.decodeFile(file.getAbsolutePath()));
                        new ShareAction(activity).withMedia(image).setPlatform(snsPlatform.mPlatform).share();
                    }
                }).open();
    }
}
