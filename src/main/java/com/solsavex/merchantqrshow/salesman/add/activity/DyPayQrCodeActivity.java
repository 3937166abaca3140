/*
 * Shows the merchant's payment QR code fetched from the server, labelled with the business name of
 * the stored user. onCreate loads the user, attaches DyPayPresenter, binds the views and starts
 * the request. Clicks on homeView are throttled to one per five seconds, and each one asks the
 * presenter for an action sheet over rootLayout. checkPermissionAndSave, an override from the view
 * interface, asks for camera and storage permission, takes a snapshot of cardLayout and writes a
 * JPEG under external DCIM. The save is followed by a media store insert, a scan broadcast and a
 * confirmation dialog.
 */
package com.solsavex.merchantqrshow.salesman.add.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding4.view.RxView;
import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.base.BaseActivity;
import com.solsavex.merchantqrshow.bean.salesman.commodityCreate.AdditionalInfo;
import com.solsavex.merchantqrshow.bean.salesman.home.AdvancedInfo;
import com.solsavex.merchantqrshow.bean.salesman.home.AdvancedInfoResponse;
import com.solsavex.merchantqrshow.bean.salesman.login.User;
import com.solsavex.merchantqrshow.mvp.presenter.DyPayPresenter;
import com.solsavex.merchantqrshow.mvp.view.AdditionalInfoView;
import com.solsavex.merchantqrshow.net.okhttp.HttpRequests;
import com.solsavex.merchantqrshow.net.okhttp.builder.RequestBuilder;
import com.solsavex.merchantqrshow.net.okhttp.callback.ResponseCallback;
import com.solsavex.merchantqrshow.utils.JsonUtils;
import com.solsavex.merchantqrshow.utils.UserUtils;
import com.solsavex.merchantqrshow.widget.MessageDialog;

import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import okhttp3.Call;

public class DyPayQrCodeActivity extends BaseActivity implements View.OnClickListener, AdditionalInfoView {
    private ImageView backButton;
    private TextView titleView;
    private TextView homeView;
    private TextView businessNameView;

    private ImageView qrImage;
    private LinearLayout cardLayout;
    private LinearLayout rootLayout;
    private LinearLayout toolbarLayout;

    private DyPayPresenter presenter;
    /**
     * Logged-in user, read once in onCreate. loadQrCode uses its token, id and business name.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout takes its attributes.
        setTheme(R.style.ActionSheetStyle);
        setContentView(R.layout.activity_dy_payqr);
        // user must be set before loadQrCode, because that method dereferences it.
        user = UserUtils.getUser(this);
        presenter = new DyPayPresenter();
        presenter.attachView(this);
        initViews();
        loadQrCode();
    }

    private void initViews() {
        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.tb_tv_titile);
        titleView.setText("");
        homeView = findViewById(R.id.tv_home);
        qrImage = findViewById(R.id.ic_qrcode);
        cardLayout = findViewById(R.id.layout_card_view);
        homeView.setOnClickListener(this);
        homeView.setText("");
        homeView.setVisibility(View.VISIBLE);
        // Returning false leaves touch events unconsumed, so taps still reach click handling.
        homeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // 点击间隔 5 秒内只响应一次
        RxView.clicks(homeView).throttleFirst(5000, TimeUnit.MILLISECONDS).subscribe(new Observer<Unit>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Unit value) {
                // throttleFirst lets the first click through and drops later ones for 5000 ms. For
                // example, taps at 0 s, 2 s and 6 s open the sheet at 0 s and 6 s. rootLayout is
                // passed as the capture root and as the only view in the array.
                presenter.showActionSheet(DyPayQrCodeActivity.this, getSupportFragmentManager(), rootLayout,
                        new View[]{rootLayout});
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        toolbarLayout = findViewById(R.id.layout_toolbar);
        toolbarLayout.setOnClickListener(this);
        // rootLayout is bound after the subscription is made. onNext reads the field only when a
        // click arrives, and initViews has finished by then.
        rootLayout = findViewById(R.id.layout_root);
        rootLayout.setOnClickListener(this);

        businessNameView = findViewById(R.id.txt_bussiness_qr);
        businessNameView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onClick(View v) {
        // Only the back button has a case here, and clicks on other registered views fall through
        // to default.
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    private void loadQrCode() {
        // showProgress pairs with the dismissProgress call in onAfter, which runs after both
        // success and error.
        showProgress();
        RequestBuilder requestBuilder = HttpRequests.newRequest();
        requestBuilder.addParam("token", user.getToken());
        requestBuilder.addParam("", user.getId());
        requestBuilder.url("https://merchant-api.example/hd-merchant-biz-app/app/idCardQuery");
        requestBuilder.build().execute(new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // The views update only when checkResonse accepts the body and the result has
                    // a non-null QR code. A parse failure shows the network error.
                    if (checkResonse(response)) {
                        AdvancedInfoResponse advancedInfoResponse = JsonUtils.fromJson(response, AdvancedInfoResponse.class);
                        AdvancedInfo advancedInfo = advancedInfoResponse.getResult();
                        if (advancedInfo != null && advancedInfo.getQrcode() != null) {
                            // The business name comes from the stored user, not from the response.
                            if (!TextUtils.isEmpty(user.getBussinessName())) {
                                businessNameView.setText(user.getBussinessName());
                            }
                            Glide.with(getApplicationContext()).load(advancedInfo.getQrcode())
                                    .placeholder(R.mipmap.ic_defoult)
                                    .error(R.mipmap.ic_defoult)
                                    .into(qrImage);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showWebEirr();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A transport failure shows the exception message as a toast.
                showToast(e.getMessage());

            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissProgress();
            }
        });
    }

    @Override
    public void checkPermissionAndSave() {
        // The save goes ahead only on a single true emission, which needs both CAMERA and
        // WRITE_EXTERNAL_STORAGE. A denial shows the alert, and a capture exception is only
        // logged.
        RxPermissions rxPermissions = new RxPermissions(DyPayQrCodeActivity.this);
        rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((Boolean aBoolean) -> {
                    if (aBoolean) {
                        try {
                            captureCardAndSave();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showPermissDeniedAlert();
                    }
                });

    }

    /**
     * 截屏并保存二维码图片到相册
     */
    private void captureCardAndSave() {
        // createBitmap throws when cardLayout has zero width or height, and the caller's catch
        // only logs that. The saved pixels come from cardLayout's drawing cache.
        Bitmap bitmap = Bitmap.createBitmap(cardLayout.getWidth(), cardLayout.getHeight(),
                Bitmap.Config.ARGB_8888);
        cardLayout.setDrawingCacheEnabled(true);
        cardLayout.buildDrawingCache();
        bitmap = cardLayout.getDrawingCache();

        System.out.println("");
        // The name starts with the clock in milliseconds. For example, a reading of 1234 gives
        // 1234ddd.jpg.
        String fileName = System.currentTimeMillis() + "ddd.jpg";

        try {
            saveBitmapToDcim(bitmap, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so extra info delivered through AdditionalInfoView changes nothing on this
     * screen.
     */
    @Override
    public void showAdditionalInfo(AdditionalInfo info) {
    }

    public void saveBitmapToDcim(Bitmap bitmap, String fileName) {
        String path = "";
        if (android.os.Build.BRAND.equals("")) {
            path = Environment.getExternalStorageDirectory().getPath()
                    + "/DCIM/Camera/";
        } else {
            path = Environment.getExternalStorageDirectory().getPath()
                    + "/DCIM/";
        }

        path = path + fileName;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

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
        showMessageDialog("");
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

}
