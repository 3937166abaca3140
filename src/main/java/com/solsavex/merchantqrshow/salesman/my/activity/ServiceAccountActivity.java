/*
 * A menu screen for service settings. A tap on any of the three rows opens the account, case or
 * mode-configuration screen through that activity's static start method, and the back icon closes
 * this one.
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

public class ServiceAccountActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleText;
    private LinearLayout modeConfigLayout;
    private LinearLayout caseManagerLayout;
    private LinearLayout accountManagerLayout;
    /**
     * Starts this activity from any Context; the intent carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ServiceAccountActivity.class);
        context.startActivity(intent);
    }


    /**
     * Binds the toolbar and the three menu rows, sets the title text and routes every click to
     * onClick.
     */
    private void initViews(){
        backImage =  (ImageView)findViewById(R.id.img_back);
        titleText = (TextView) findViewById(R.id.tb_tv_titile);
        modeConfigLayout = (LinearLayout) findViewById(R.id.layout_mode_config);
        caseManagerLayout = (LinearLayout) findViewById(R.id.layout_case_manager);
        accountManagerLayout = (LinearLayout) findViewById(R.id.layout_account_manager);


        titleText.setText("");
        backImage.setOnClickListener(this);
        modeConfigLayout.setOnClickListener(this);
        caseManagerLayout.setOnClickListener(this);
        accountManagerLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to exactly one target screen; this activity stays on the back stack
        // under it, and any other id is ignored.
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_account_manager:
                BusinessAccountActivity.start(this);
                break;
            case R.id.layout_case_manager:
                CaseManagerActivity.start(this);
                break;
            case R.id.layout_mode_config:
                ServiceConfigActivity.start(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_account);

        initViews();
    }
}
