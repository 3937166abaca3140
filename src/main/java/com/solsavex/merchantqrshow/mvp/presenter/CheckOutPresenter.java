/*
 * Contract for the checkout presenter: a view is attached and later detached.
 */
package com.solsavex.merchantqrshow.mvp.presenter;

import com.solsavex.merchantqrshow.mvp.view.CheckOutView;

public interface CheckOutPresenter {

    void attachView(CheckOutView view);

    void detachView();
}
