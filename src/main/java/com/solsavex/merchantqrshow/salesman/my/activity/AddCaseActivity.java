/*
 * Shows the add-cash layout only, with no fields, listeners or requests of its own.
 */
package com.solsavex.merchantqrshow.salesman.my.activity;

import android.os.Bundle;

import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.base.BaseActivity;

public class AddCaseActivity extends BaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cash);
    }
}
