/*
 * Shows the signed-in user's payment QR code, fetched from the server, and can save the QR card to
 * the gallery as a JPEG. onCreate loads the user, attaches the presenter, wires the views, then
 * starts the QR request. The response is parsed and the image URL is loaded into qrImage with
 * Glide. A tap on homeText opens the presenter's action sheet, allowing at most one tap every five
 * seconds. checkPermissionAndSave, an AdditionalInfoView callback, asks for permissions and then
 * renders cardLayout to a file, records it in the media store and starts a media scan.
 */
package com.solsavex.merchantqrshow.salesman.my.activity;

import android.Manifest;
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
import com.jakewharton.rxbinding4.view.RxView;
import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.base.BaseActivity;
import com.solsavex.merchantqrshow.bean.salesman.commodityCreate.AdditionalInfo;
import com.solsavex.merchantqrshow.bean.salesman.login.User;
import com.solsavex.merchantqrshow.bean.salesman.pay.ThridPayQrcoder;
import com.solsavex.merchantqrshow.bean.salesman.pay.ThridPayQrcoderResponse;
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

public class DyPayQrActivity extends BaseActivity implements View.OnClickListener, AdditionalInfoView {

    private LinearLayout cardLayout;
    private ImageView backImage;
    private TextView titleText;
    private TextView homeText;
    private TextView businessText;
    private ImageView qrImage;
    private LinearLayout toolbarLayout;
    /**
     * Read once in onCreate; its token, id and business id become the QR request parameters, and
     * its business name fills the business label.
     */
    private User user;
    private LinearLayout rootLayout;
    /**
     * Created and attached in onCreate and detached in onDestroy, so it refers to this view only
     * while the activity is alive.
     */
    private DyPayPresenter presenter;

    /**
     * Builds a one-button message dialog whose button only dismisses it; it is shown after a
     * successful save.
     */
    private void showDialog(String text) {
        final MessageDialog dialog = MessageDialog.create(this);
        dialog.setTitleText("");
        dialog.setMessage(text);
        dialog.setButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void initViews() {
        backImage = (ImageView) findViewById(R.id.img_back);
        backImage.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tb_tv_titile);
        titleText.setText("");

        homeText = (TextView) findViewById(R.id.tv_home);
        qrImage = (ImageView) findViewById(R.id.ic_qrcode);
        cardLayout = (LinearLayout) findViewById(R.id.layout_card_view);

        homeText.setOnClickListener(this);
        homeText.setText("");
        homeText.setVisibility(View.VISIBLE);

        // Returning false leaves the touch unconsumed, so normal click handling on homeText still
        // runs.
        homeText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // throttleFirst passes the first click and drops any further click in the next 5000 ms.
        // For example, taps at 0 s, 2 s and 6 s open the sheet at 0 s and at 6 s only. The
        // subscription has no error or completion handling.
        RxView.clicks(homeText).throttleFirst(5000L, TimeUnit.MILLISECONDS).subscribe(new Observer<Unit>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Unit o) {
                presenter.showActionSheet(DyPayQrActivity.this, getSupportFragmentManager(), rootLayout, rootLayout);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

        toolbarLayout = (LinearLayout) findViewById(R.id.layout_toolbar);
        toolbarLayout.setOnClickListener(this);

        rootLayout = (LinearLayout) findViewById(R.id.layout_root);
        rootLayout.setOnClickListener(this);

        businessText = (TextView) findViewById(R.id.txt_bussiness_qr);
        businessText.setOnClickListener(this);
    }


    /**
     * Progress is shown before the request and dismissed in onAfter, so it closes whether the call
     * succeeds or fails.
     */
    private void loadQrCode() {
        showProgress();
        RequestBuilder builder = HttpRequests.newRequest();
        builder.addParam("token", user.getToken());
        builder.addParam("", user.getId());
        builder.addParam("", user.getBussinessId());
        builder.url("https://merchant.example/merchant-biz-app/app/thridPay/qrcode");

        builder.build().execute(new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // The body is parsed only when checkResonse accepts it; otherwise the screen
                    // is left as it is.
                    if (checkResonse(response)) {
                        ThridPayQrcoderResponse qrcoderResponse = JsonUtils.fromJson(response, ThridPayQrcoderResponse.class);
                        ThridPayQrcoder qrcoder = qrcoderResponse.getResult();
                        // A missing result or a null QR URL leaves both the image and the business
                        // label unchanged.
                        if(null!=qrcoder && null!=qrcoder.getQrcode()) {
                            // The label is overwritten only with a non-empty business name;
                            // otherwise it keeps its layout text.
                            if (!TextUtils.isEmpty(user.getBussinessName())) {
                                businessText.setText(user.getBussinessName());
                            }
                            // Using the application context ties the load to the app rather than
                            // to this activity. The default mipmap is shown while loading and
                            // again if the load fails.
                            Glide.with(getApplicationContext())
                                .load(qrcoder.getQrcode())
                                .placeholder(R.mipmap.ic_defoult)
                                .error(R.mipmap.ic_defoult)
                                .into(qrImage);
                    }}
                } catch (Exception e) {
                    // A parse or UI exception is logged and turned into the generic web error
                    // display instead of a crash.
                    e.printStackTrace();
                    DyPayQrActivity.this.showWebEirr();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network failure only shows the exception message as a toast; the QR image
                // stays on its placeholder.
                DyPayQrActivity.this.showToast(e.getMessage());
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissProgress();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Captures cardLayout through its drawing cache, so it needs the view to be laid out already.
     * The file name is the current time in milliseconds plus "ddd.jpg", for example
     * 123456789ddd.jpg, so saves made in different milliseconds do not collide.
     */
    private void saveScreenshot() {
        Bitmap.createBitmap(cardLayout.getWidth(), cardLayout.getHeight(), Bitmap.Config.ARGB_8888);
        cardLayout.setDrawingCacheEnabled(true);
        cardLayout.buildDrawingCache();
        Bitmap bitmap = cardLayout.getDrawingCache();
        System.out.println("");
        String fileName = System.currentTimeMillis() + "ddd" + ".jpg";


        // Any exception from saveBitmap is logged here, so a failed save cannot crash the caller.
        try {
            saveBitmap(bitmap, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Launches this screen with the given applyId as an intent extra.
     */
    public static void startAction(Context context, String applyId) {
        Intent intent = new Intent(context, DyPayQrActivity.class);
        intent.putExtra("applyId", applyId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the layout inflates with
        // ActionSheetStyle.
        setTheme(R.style.ActionSheetStyle);
        setContentView(R.layout.activity_dy_payqr);

        // The user must be loaded before loadQrCode, which reads its token and ids straight away.
        user = UserUtils.getUser(this);

        // The presenter is attached before initViews, so it is ready when the throttled click
        // handler calls it.
        presenter = new DyPayPresenter();
        presenter.attachView(this);
        initViews();

        loadQrCode();
    }


    /**
     * Writes the bitmap under the external storage root, choosing DCIM/Camera or DCIM from
     * Build.BRAND. Any file of the same name is replaced. On success it records the image in the
     * media store, starts a media scan and shows the message dialog; on failure it only shows a
     * toast.
     */
    public void saveBitmap(Bitmap bitmap, String fileName) {

        File file;
        if (Build.BRAND.equals("")) {
            file = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName);
        } else {
            file = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + fileName);
        }

        if (file.exists()) {
            file.delete();
        }
        boolean saved = false;
        // try-with-resources closes the stream on every path, including when compress or flush
        // throws.
        try (FileOutputStream fos = new FileOutputStream(file)) {

            // JPEG at quality 90; saved becomes true only when compress reports success, and only
            // then is the image inserted into the media store.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                fos.flush();
                saved = true;
                MediaStore.Images.Media.insertImage(this.getContentResolver(), file.getAbsolutePath(), fileName, null);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On failure the method returns early, so no scan broadcast is sent and no dialog is
        // shown.
        if (!saved) {
            showToast("图片保存失败");
            return;
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.toString())));
        showDialog("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void showAdditionalInfo(AdditionalInfo info) {

    }

    @Override
    public void checkPermissionAndSave() {
        new RxPermissions(this)
            .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(granted -> {
                if (granted) {
                    try{
                        saveScreenshot();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    showPermissDeniedAlert();
                }
            });
    }
}
