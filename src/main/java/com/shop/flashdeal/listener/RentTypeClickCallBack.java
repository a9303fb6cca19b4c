package com.shop.flashdeal.listener;

import com.shop.flashdeal.model.BeneficiaryModel;

/**
 * Called when a rent beneficiary is picked. Despite the name, it carries the beneficiary, not a
 * rent type.
 */
public interface RentTypeClickCallBack {
    void selectPlan(BeneficiaryModel model);
}
