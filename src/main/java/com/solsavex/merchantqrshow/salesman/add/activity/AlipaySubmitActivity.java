/*
 * When created, the screen shows the activity_alipaysubmit layout and adds no other behaviour or
 * state to BaseActivity.
 */
package com.solsavex.merchantqrshow.salesman.add.activity;

import android.os.Bundle;

import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.base.BaseActivity;

/**
 * 类名：AlipaySubmitActivity
 */
public class AlipaySubmitActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipaysubmit);
    }

}
