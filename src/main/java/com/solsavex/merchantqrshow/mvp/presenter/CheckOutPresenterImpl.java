/*
 * Only stores the attached checkout view, which detachView clears to null.
 */
package com.solsavex.merchantqrshow.mvp.presenter;

import com.solsavex.merchantqrshow.mvp.view.CheckOutView;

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
