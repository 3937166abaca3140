/*
 * Shows the payment QR code for one signed contract, picked by the signCode extra, and lets the
 * user save or share either the wx panel or the alipay panel as an image. onCreate reads signCode
 * and requests the contract detail; the reply fills the commodity name and the QR image. Saving
 * asks for camera and storage permission, takes a snapshot of the panel and writes a JPEG under
 * external DCIM. Sharing captures the panel, writes it to the cache directory and the media store
 * on an io thread, then passes the file through SaveImageObserver, Luban compression and
 * SaveImageCallback back to shareToWeChat, which opens the share board. shareImageFile and
 * shareImageLayout keep the last result, so sharing the same panel again skips that chain.
 */
package com.solsavex.merchantqrshow.salesman.add.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.base.BaseActivity;
import com.solsavex.merchantqrshow.bean.salesman.commodity.ContractDetail;
import com.solsavex.merchantqrshow.bean.salesman.commodity.ContractDetailResponse;
import com.solsavex.merchantqrshow.bean.salesman.login.User;
import com.solsavex.merchantqrshow.mvp.presenter.CheckOutPresenter;
import com.solsavex.merchantqrshow.mvp.presenter.CheckOutPresenterImpl;
import com.solsavex.merchantqrshow.mvp.view.CheckOutView;
import com.solsavex.merchantqrshow.net.okhttp.HttpRequests;
import com.solsavex.merchantqrshow.net.okhttp.builder.RequestBuilder;
import com.solsavex.merchantqrshow.net.okhttp.callback.ResponseCallback;
import com.solsavex.merchantqrshow.utils.JsonUtils;
import com.solsavex.merchantqrshow.utils.LogUtil;
import com.solsavex.merchantqrshow.utils.ToastUtil;
import com.solsavex.merchantqrshow.utils.UserUtils;
import com.solsavex.merchantqrshow.utils.ViewCaptureUtil;
import com.solsavex.merchantqrshow.widget.MessageDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;

public class CheckOutQRActivity extends BaseActivity implements View.OnClickListener, CheckOutView {
    private ImageView backButton;
    private TextView titleView;
    private CheckOutPresenter presenter;

    private TextView commodityNameView;
    private ImageView wxQrImage;
    private Button wxSaveButton;
    private Button wxShareButton;
    private Button alipaySaveButton;
    private Button alipayShareButton;
    /**
     * Contract code read from the launching Intent in onCreate and sent as a request parameter.
     */
    private String signCode;
    /**
     * Last compressed image handed to shareToWeChat. With shareImageLayout it lets a repeated
     * share of the same panel reuse this file instead of capturing again. It is cleared whenever a
     * new capture starts.
     */
    private File shareImageFile;
    /**
     * Panel whose capture shareImageFile belongs to. It is compared by reference in
     * shareLayoutAsImage.
     */
    private LinearLayout shareImageLayout;
    private LinearLayout wxQrLayout;
    private LinearLayout alipayQrLayout;

    /**
     * Entry point for this screen. The signCode extra is needed because onCreate passes it
     * straight into the contract detail request.
     */
    public static void startAction(Context context, String signCode) {
        Intent intent = new Intent(context, CheckOutQRActivity.class);
        intent.putExtra("signCode", signCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_outqr);
        presenter = new CheckOutPresenterImpl();
        // The presenter is attached here and detached in onDestroy, which brackets its link to
        // this view.
        presenter.attachView(this);
        initViews();
        signCode = getIntent().getStringExtra("signCode");
        // The request starts only after initViews, because its callback writes into
        // commodityNameView and wxQrImage and needs them already bound.
        loadContractDetail(signCode);
    }

    private void initViews() {
        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.tb_tv_titile);
        titleView.setText("");
        wxQrImage = findViewById(R.id.img_wx_qr);
        wxSaveButton = findViewById(R.id.btn_wx_save);
        wxShareButton = findViewById(R.id.btn_wx_share);
        ImageView alipayQrImage = findViewById(R.id.img_alipay_qr);
        alipaySaveButton = findViewById(R.id.btn_alipay_save);
        alipayShareButton = findViewById(R.id.btn_alipay_share);
        wxSaveButton.setOnClickListener(this);
        wxShareButton.setOnClickListener(this);
        alipaySaveButton.setOnClickListener(this);
        alipayShareButton.setOnClickListener(this);
        wxQrLayout = findViewById(R.id.layout_wx_qr);
        alipayQrLayout = findViewById(R.id.layout_alipay_qr);

        // This label shows the commodity name from the contract detail when the reply carries one.
        commodityNameView = findViewById(R.id.txt_wx_qr_title);
        commodityNameView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps onDestroy from throwing if onCreate stopped before the presenter
        // was created.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onClick(View v) {
        // Each save button writes its own panel to DCIM. Each share button sends its panel both as
        // the capture root and as the only entry of the views array passed to
        // ViewCaptureUtil.capture.
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.btn_wx_save: {
                checkPermissionAndSave(wxQrLayout);
                break;
            }
            case R.id.btn_alipay_save: {
                checkPermissionAndSave(alipayQrLayout);
                break;
            }
            case R.id.btn_wx_share: {
                shareLayoutAsImage(this, wxQrLayout, new View[]{wxQrLayout});
                break;
            }
            case R.id.btn_alipay_share: {
                shareLayoutAsImage(this, alipayQrLayout, new View[]{alipayQrLayout});
                break;
            }
            default:
                break;
        }
    }

    /**
     * 保存二维码图片到相册
     */
    private void checkPermissionAndSave(View v) {

        // RxPermissions emits a single true only when both CAMERA and WRITE_EXTERNAL_STORAGE are
        // granted. Otherwise it emits false, and the denial alert is shown.
        RxPermissions rxPermissions = new RxPermissions(CheckOutQRActivity.this);
        rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((Boolean aBoolean) -> {
                    if (aBoolean) {
                        // A failed capture is only logged, so the user sees no message in that
                        // case.
                        try {
                            captureViewToImage(v);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showPermissDeniedAlert();
                    }
                });
    }

    /**
     * 加载该协议的二维码图片
     */
    private void loadContractDetail(String signCode) {
        User user = UserUtils.getUser(this);
        RequestBuilder requestBuilder = HttpRequests.newRequest();
        requestBuilder.url("https://merchant-api.example/hd-merchant-biz-app/app/sign/contract/detail");
        // The request carries the login token, the user id and the contract signCode as
        // parameters.
        requestBuilder.addParam("token", user.getToken());
        requestBuilder.addParam("", user.getId());
        requestBuilder.addParam("signCode", signCode);
        requestBuilder.build().execute(new ResponseCallback() {
            @Override
            public void onAfter() {
                // onAfter dismisses the progress indicator. Its try/catch keeps a failing dismiss
                // from escaping the callback.
                super.onAfter();
                try {
                    dismissProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onResponse(String response) {
                LogUtil.log("", response);
                try {
                    // The body is parsed into ContractDetailResponse only when checkResonse
                    // accepts it. A parse error or a null result throws inside the try, and the
                    // catch then shows the network error.
                    if (checkResonse(response)) {
                        ContractDetailResponse contractDetailResponse = JsonUtils.fromJson(response, ContractDetailResponse.class);
                        ContractDetail contractDetail = contractDetailResponse.getResult();
                        // An empty commodity name leaves the label's layout text unchanged.
                        if (!TextUtils.isEmpty(contractDetail.getCommodityName())) {
                            commodityNameView.setText(contractDetail.getCommodityName());
                        }
                        // Glide is given the application context, so the load is bound to the
                        // application's lifecycle rather than this activity's. The default icon
                        // shows while loading and when loading fails.
                        Glide.with(getApplicationContext()).load(contractDetail.getQrCodeUrl())
                                .placeholder(R.mipmap.ic_defoult)
                                .error(R.mipmap.ic_defoult)
                                .into(wxQrImage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showWebEirr();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Transport failures log the message and pass the exception on to the error
                // display.
                LogUtil.log("", e.getMessage());
                showWebEirr(e);
            }
        });
    }

    /**
     * 截屏并保存二维码图片到相册
     */
    private void captureViewToImage(View v) {
        // createBitmap throws IllegalArgumentException when the panel has zero width or height,
        // and the caller's catch only logs that. The pixels that get saved come from the view's
        // drawing cache.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        bitmap = v.getDrawingCache();

        System.out.println("");
        // The name starts with the clock in milliseconds to keep saves distinct. For example, a
        // reading of 1234 gives 1234ddd.jpg.
        String fileName = System.currentTimeMillis() + "ddd.jpg";
        try {
            saveBitmapToDcim(bitmap, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a one-button MessageDialog with the given text. The button only dismisses it.
     */
    private void showMessageDialog(String messageString) {
        final MessageDialog dialog = MessageDialog.create(this);
        dialog.setTitleText("");
        dialog.setMessage(messageString);
        dialog.setButton("", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Remembers imageFile so that a later share of the same panel skips capture. It then opens the
     * share board limited to SHARE_MEDIA.WEIXIN, and ShareBoardClickListener decodes the file and
     * shares it once a platform is picked.
     */
    public void shareToWeChat(Activity activity, File imageFile) {
        shareImageFile = imageFile;
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN)
                .setShareboardclickCallback(new ShareBoardClickListener(this, imageFile, activity)).open();
    }

    /**
     * 将位图保存到缓存目录和相册，压缩后分享
     */
    public void saveBitmapToAlbum(Context context, Bitmap bitmap) {
        // A null capture stops here with a toast and starts no background work.
        if (bitmap == null) {
            ToastUtil.makeText(context, "", Toast.LENGTH_SHORT).show();
            return;
        }
        // subscribeOn runs the file writing on an io thread. observeOn delivers the result to
        // SaveImageObserver on the main thread.
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) {
                File dst = new File(context.getCacheDir(), "");
                // The target directory under the cache dir is created when it is absent.
                if (!dst.exists()) {
                    dst.mkdir();
                }

                // The name is the clock in milliseconds. For example, a reading of 1234 gives
                // 1234.jpg.
                String fileName = System.currentTimeMillis() + ".jpg";
                File imageFile = new File(dst, fileName);
                // The image is written as a JPEG at quality 100. Any write failure emits onError
                // and returns, so onNext never follows and SaveImageObserver shows its error
                // toast.
                try (FileOutputStream out = new FileOutputStream(imageFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } catch (FileNotFoundException e) {
                    emitter.onError(e);
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    emitter.onError(e);
                    e.printStackTrace();
                    return;
                } catch (Exception e) {
                    emitter.onError(e);
                    e.printStackTrace();
                    return;
                }

                // A copy is also inserted into the media store. A FileNotFoundException here is
                // only logged, and the file is still emitted.
                try {
                    MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            imageFile.getAbsolutePath(), fileName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // Asks the media scanner to index the cache file through its file URI.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uriFile = Uri.fromFile(imageFile);
                scanIntent.setData(uriFile);
                context.sendBroadcast(scanIntent);

                // Emits the written file. No onComplete follows, and the observer's onComplete
                // does nothing.
                emitter.onNext(imageFile);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SaveImageObserver(this, context));
    }

    /**
     * 将view转为bitmap,并分享
     */
    public void shareLayoutAsImage(Context context, LinearLayout layout, View[] views) {
        //如果该布局已经保存到扫描文件则直接分享
        if (shareImageFile != null && shareImageLayout == layout) {
            // Cached path: the same panel already has a finished file, so the share board opens
            // without capturing again. The cast needs an Activity as context, which onClick
            // supplies by passing this.
            shareToWeChat((Activity) context, shareImageFile);
            return;
        }
        // The cache is cleared and the panel recorded before capture starts, so the file that
        // later reaches shareToWeChat is matched to this layout.
        shareImageFile = null;
        shareImageLayout = layout;
        try {
            // A capture that throws is only logged. A null bitmap is stopped by the toast in
            // saveBitmapToAlbum.
            Bitmap bitmap = ViewCaptureUtil.capture(layout, views);
            saveBitmapToAlbum(context, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param bitmap       需要保存的位图
     * @param fileName 位图文件名，请添加jpg或png等后缀，通过String.valueof(“int or long”)获取该文件名
     */
    public void saveBitmapToDcim(Bitmap bitmap, String fileName) {
        String path = "";
        // The device brand check chooses between DCIM/Camera/ and DCIM/ under the external storage
        // root, and fileName is appended to that folder.
        if (android.os.Build.BRAND.equals("")) {
            path = Environment.getExternalStorageDirectory().getPath()
                    + "/DCIM/Camera/";
        } else {
            path = Environment.getExternalStorageDirectory().getPath()
                    + "/DCIM/";
        }
        path = path + fileName;

        File file = new File(path);
        // Any file with the same name is deleted before writing.
        if (file.exists()) {
            file.delete();
        }

        // saved turns true only when compress reports success at JPEG quality 90. A failure to
        // open or write leaves it false, so the failure toast shows instead of the scan and the
        // dialog.
        boolean saved = false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                saved = true;
                MediaStore.Images.Media.insertImage(getContentResolver(),
                        file.getAbsolutePath(), fileName, null);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!saved) {
            showToast("图片保存失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + path));
        sendBroadcast(intent);
        //自定义弹窗
        showMessageDialog("");
    }

}
