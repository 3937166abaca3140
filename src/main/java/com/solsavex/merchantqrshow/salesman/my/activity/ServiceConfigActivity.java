/*
 * A settings screen with two entries: the case-ID entry opens CaseManagerActivity directly, while
 * the user-manager entry asks BizRoleLoader for a permission check and opens
 * BusinessAccountActivity only if it is granted. The activity is the one click listener for the
 * back button and both entries.
 */
package com.solsavex.merchantqrshow.salesman.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.base.BaseActivity;
import com.solsavex.merchantqrshow.bean.salesman.my.BizRolePItem;
import com.solsavex.merchantqrshow.utils.BizRoleLoader;

import java.util.List;

public class ServiceConfigActivity extends BaseActivity implements
        android.view.View.OnClickListener {

    /**
     * Plain launch with no extras and no result expected back.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ServiceConfigActivity.class);
        context.startActivity(intent);
    }

    private BizRoleLoader roleLoader;

    private ImageView backImage;
    private TextView titleText;

    private LinearLayout caseIdConfigLayout;
    private LinearLayout userManagerLayout;

    /**
     * Must run after setContentView, since the views are looked up in activity_service_config; it
     * also routes all three clicks to onClick.
     */
    private void initViews() {
        backImage = (ImageView) findViewById(R.id.img_back);
        titleText = (TextView) findViewById(R.id.tb_tv_titile);
        caseIdConfigLayout = (LinearLayout) findViewById(R.id.layout_caseId_config);
        userManagerLayout = (LinearLayout) findViewById(R.id.layout_user_manager);

        titleText.setText("");
        backImage.setOnClickListener(this);
        userManagerLayout.setOnClickListener(this);
        caseIdConfigLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.layout_user_manager:
                // The check answers through a callback, so this case breaks at once and navigation
                // happens later in onResult; a denial only shows a toast.
                roleLoader.checkPermission(true, "00", new BizRoleLoader.PermissionCallback() {
                    @Override
                    public void onResult(boolean permit, List<BizRolePItem> pItemList) {
                        if(permit) {
                            BusinessAccountActivity.start(ServiceConfigActivity.this);
                        } else {
                            showToast("");
                        }
                    }
                });
                break;

            case R.id.layout_caseId_config:
                CaseManagerActivity.start(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_config);
        // The loader is created before initViews registers listeners, so a click cannot reach
        // onClick while roleLoader is still null.
        roleLoader = new BizRoleLoader(this);
        initViews();
    }
}
