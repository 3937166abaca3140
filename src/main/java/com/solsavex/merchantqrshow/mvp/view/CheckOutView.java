/*
 * Type with no methods for the checkout screen, accepted by CheckOutPresenter.attachView.
 */
package com.solsavex.merchantqrshow.mvp.view;

public interface CheckOutView {
}
