package com.solsavex.merchantqrshow.mvp.presenter;

/**
 * The pay QR screens' presenter: the same sheet (save / share) as AdditionalInfoPresenter.
 */
public class DyPayPresenter extends AdditionalInfoPresenter {
}
