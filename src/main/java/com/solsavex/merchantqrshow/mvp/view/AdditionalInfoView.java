/*
 * Implemented by QR screens: the presenter calls checkPermissionAndSave when save is picked, and
 * showAdditionalInfo delivers the bean.
 */
package com.solsavex.merchantqrshow.mvp.view;

import com.solsavex.merchantqrshow.bean.salesman.commodityCreate.AdditionalInfo;

/**
 * A QR screen: takes the additional info, and saves its card once the permissions are granted.
 */
public interface AdditionalInfoView {

    void showAdditionalInfo(AdditionalInfo additionalInfo);

    void checkPermissionAndSave();
}
