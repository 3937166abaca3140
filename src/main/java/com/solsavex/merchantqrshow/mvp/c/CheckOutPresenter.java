package com.solsavex.merchantqrshow.mvp.c;

public interface CheckOutPresenter {

    void attachView(CheckOutView view);

    void detachView();
}
