package com.shop.flashdeal.listener;

import com.shop.flashdeal.model.BeneficiaryModel;
import com.shop.flashdeal.model.RentTypeModel;

/**
 * Called when a rent beneficiary is picked (BeneficiaryListAdapter) or a rent type is tapped
 * (RentTypeAdapter).
 */
public interface RentTypeClickCallBack {
    void selectPlan(BeneficiaryModel model);

    /** A host that lists no rent types has nothing to do here. */
    default void selectPlan(RentTypeModel model) {
    }
}
