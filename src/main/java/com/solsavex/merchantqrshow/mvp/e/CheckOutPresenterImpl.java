package com.solsavex.merchantqrshow.mvp.e;

import com.solsavex.merchantqrshow.mvp.c.CheckOutPresenter;
import com.solsavex.merchantqrshow.mvp.c.CheckOutView;

public class CheckOutPresenterImpl implements CheckOutPresenter {

    private CheckOutView view;

    @Override
    public void attachView(CheckOutView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }
}
