/*
 * Shows a merchant's QR card and lets the user save that card to the gallery as a JPEG. onCreate
 * loads the stored User, attaches an AdditionalInfoPresenter with this activity as its view, wires
 * the views, then requests the QR image URL with the user's token and id and hands it to Glide. A
 * tap on the home text asks the presenter for an action sheet. checkPermissionAndSave, an
 * AdditionalInfoView callback, requests permissions and, once they are granted, renders cardLayout
 * to a bitmap, writes it under DCIM, inserts it into MediaStore and broadcasts a media scan. The
 * presenter is detached in onDestroy.
 */
package com.solsavex.merchantqrshow.salesman.my.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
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
import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.base.BaseActivity;
import com.solsavex.merchantqrshow.bean.salesman.commodityCreate.AdditionalInfo;
import com.solsavex.merchantqrshow.bean.salesman.home.AdvancedInfo;
import com.solsavex.merchantqrshow.bean.salesman.home.AdvancedInfoResponse;
import com.solsavex.merchantqrshow.bean.salesman.login.User;
import com.solsavex.merchantqrshow.mvp.presenter.AdditionalInfoPresenter;
import com.solsavex.merchantqrshow.mvp.view.AdditionalInfoView;
import com.solsavex.merchantqrshow.net.okhttp.HttpRequests;
import com.solsavex.merchantqrshow.net.okhttp.builder.RequestBuilder;
import com.solsavex.merchantqrshow.net.okhttp.callback.ResponseCallback;
import com.solsavex.merchantqrshow.utils.JsonUtils;
import com.solsavex.merchantqrshow.utils.UserUtils;
import com.solsavex.merchantqrshow.widget.MessageDialog;

import com.jakewharton.rxbinding4.view.RxView;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import okhttp3.Call;

public class BusinessQrActivity extends BaseActivity implements View.OnClickListener, AdditionalInfoView {

    private ImageView backButton;

    private TextView titleView;

    private TextView homeText;

    private ImageView qrImage;

    /**
     * The view that is rendered into the saved image, so the saved picture matches exactly what
     * this layout draws.
     */
    private LinearLayout cardLayout;

    private LinearLayout toolbarLayout;

    private LinearLayout rootLayout;

    /**
     * Read once in onCreate. Its token and id are the request parameters in loadQrCode, and its
     * business name labels the card.
     */
    private User user;

    /**
     * Created and attached in onCreate before initViews, so it exists before any throttled click
     * can reach onNext. It is detached in onDestroy.
     */
    private AdditionalInfoPresenter presenter;

    private TextView bussinessNameText;

    /**
     * Builds a dialog with a single button that only dismisses it. It is shown after a successful
     * save.
     */
    private void showTipDialog(String tip) {
        final MessageDialog dialog = MessageDialog.create(this);
        dialog.setTitleText("");
        dialog.setMessage(tip);
        dialog.setButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void initViews() {
        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.tb_tv_titile);
        titleView.setText("信用月付收款码");

        homeText = findViewById(R.id.tv_home);
        qrImage = findViewById(R.id.ic_qrcode);
        cardLayout = findViewById(R.id.layout_card_view);
        homeText.setOnClickListener(this);
        homeText.setText("");
        homeText.setVisibility(View.VISIBLE);
        // Returning false leaves the touch unconsumed, so the view's normal click handling still
        // runs.
        homeText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Clicks are throttled to one per 5 seconds
        RxView.clicks(homeText)
                .throttleFirst(5000, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Unit o) {
                        // The click subscription drops any tap that comes within 5000 ms of the
                        // last accepted one. For example, taps at 0 s, 3 s and 6 s open the sheet
                        // at 0 s and 6 s only. Errors and completion are ignored.
                        presenter.showActionSheet(BusinessQrActivity.this, getSupportFragmentManager(), rootLayout, new View[]{rootLayout});
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // rootLayout is assigned after the subscription, but onNext reads it only on a later
        // click, so it is set by then.
        toolbarLayout = findViewById(R.id.layout_toolbar);
        toolbarLayout.setOnClickListener(this);
        rootLayout = findViewById(R.id.layout_root);
        rootLayout.setOnClickListener(this);
        bussinessNameText = findViewById(R.id.txt_bussiness_qr);
        bussinessNameText.setOnClickListener(this);
    }

    /**
     * Shows progress, then posts the token and user id. onAfter hides the progress indicator
     * again.
     */
    private void loadQrCode() {
        showProgress();
        RequestBuilder builder = HttpRequests.newRequest();
        builder.addParam("token", user.getToken());
        builder.addParam("", user.getId());
        builder.url("https://api.merchant.example/merchant-biz-app/app/idCardQuery");
        builder.build().execute(new ResponseCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
                dismissProgress();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // The label and image change only when checkResonse accepts the response and
                    // the result carries a QR URL. Otherwise the layout keeps its initial content.
                    if (checkResonse(response)){
                        AdvancedInfoResponse advancedInfoResponse = JsonUtils.fromJson(response, AdvancedInfoResponse.class);
                        AdvancedInfo advancedInfo = advancedInfoResponse.getResult();
                        if (advancedInfo != null && advancedInfo.getQrcode() != null) {
                            if(!TextUtils.isEmpty(user.getBussinessName())){
                                bussinessNameText.setText(user.getBussinessName());
                            }
                            // Glide is bound to the application context rather than this activity.
                            // ic_defoult shows while the image loads and again if the load fails.
                            Glide.with(getApplicationContext())
                                    .load(advancedInfo.getQrcode())
                                    .placeholder(R.mipmap.ic_defoult)
                                    .error(R.mipmap.ic_defoult)
                                    .into(qrImage);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure or a null advancedInfoResponse ends up here and calls
                    // showWebEirr.
                    e.printStackTrace();
                    showWebEirr();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Request-level errors only toast the exception message, and the QR keeps its
                // placeholder.
                showToast(e.getMessage());
            }
        });
    }

    private void saveCardAsImage() {
        // createBitmap needs cardLayout to be laid out with a non-zero width and height. Its
        // result is then replaced by the drawing cache, so the saved image is the card as
        // currently drawn.
        Bitmap bitmap = Bitmap.createBitmap(cardLayout.getWidth(),
                cardLayout.getHeight(), Bitmap.Config.ARGB_8888);
        cardLayout.setDrawingCacheEnabled(true);
        cardLayout.buildDrawingCache();
        bitmap = cardLayout.getDrawingCache();
        System.out.println("");
        // The name is the current time in milliseconds plus a fixed suffix, so saves made in
        // different milliseconds get different files.
        String imgName = System.currentTimeMillis() + "ddd.jpg";
        try {
            saveBitmapToGallery(bitmap, imgName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches this screen with applyId placed on the intent as an extra.
     */
    public static void startAction(Context context, String applyId) {
        Intent intent = new Intent(context, BusinessQrActivity.class);
        intent.putExtra("applyId", applyId);
        context.startActivity(intent);
    }

    /**
     * Builds an absolute path under the external DCIM folder, using a Camera subfolder in one
     * brand branch. It then writes a JPEG at quality 90, registers it through
     * MediaStore.insertImage, and finally broadcasts a scan.
     */
    public void saveBitmapToGallery(Bitmap bitmap, String name) {
        String path;
        if (Build.BRAND.equals("")) {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
        }
        path += name;
        File file = new File(path);
        // Deleting first means the write replaces any existing file of the same name.
        if (file.exists()) {
            file.delete();
        }
        boolean saved = false;
        // try-with-resources closes the stream even when compress or insertImage throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                // saved is set before insertImage, so if insertImage throws, the image still
                // counts as saved and the scan broadcast and dialog still run.
                saved = true;
                ContentResolver resolver = getContentResolver();
                MediaStore.Images.Media.insertImage(resolver, file.getAbsolutePath(), name, null);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed compress or a stream exception leaves saved false, so the method toasts and
        // returns before broadcasting.
        if (!saved) {
            showToast("图片保存失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path));
        sendBroadcast(intent);
        showTipDialog("");
    }

    /**
     * Left empty, so additional info is not displayed on this screen.
     */
    @Override
    public void showAdditionalInfo(AdditionalInfo additionalInfo) {

    }

    @Override
    public void checkPermissionAndSave() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions asks for both permissions in one request and emits a single Boolean, which
        // is true only if every requested permission is granted.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    // Save errors are caught inside the consumer and only printed.
                    try {
                        // 存储权限申请成功
                        saveCardAsImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 存储权限申请不通过
                    showPermissDeniedAlert();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only img_back has a case here. Clicks on the toolbar, the root and the name label reach
        // this method but match no case.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme runs before setContentView so the layout inflates with ActionSheetStyle. user
        // must be loaded before loadQrCode reads its token and id.
        setTheme(R.style.ActionSheetStyle);
        setContentView(R.layout.activity_business_qr);
        user = UserUtils.getUser(this);
        presenter = new AdditionalInfoPresenter();
        presenter.attachView(this);
        initViews();
        loadQrCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from holding this destroyed activity as its view.
        presenter.detachView();
    }
}
