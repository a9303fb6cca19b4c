/*
 * Holds a membership pack's name, price, duration, description and type as plain Strings, with no
 * parsing or validation. The fields carry no Gson annotations, so any JSON mapping would use the
 * capitalised field names as keys.
 */
package com.shop.flashdeal.model;

import java.io.Serializable;

public class MembershipModel implements Serializable {
       private String PackName;
       private String PackPrice;
       private String PackDuration;
       private String PackDescription;
       private String PackType;

    public String getPackName() {
        return PackName;
    }

    /**
     * The parameter name differs in case from the field, so the assignment needs no this
     * qualifier.
     */
    public void setPackName(String packName) {
        PackName = packName;
    }

    public String getPackPrice() {
        return PackPrice;
    }

    public void setPackPrice(String packPrice) {
        PackPrice = packPrice;
    }

    public String getPackDuration() {
        return PackDuration;
    }

    public void setPackDuration(String packDuration) {
        PackDuration = packDuration;
    }

    public String getPackDescription() {
        return PackDescription;
    }

    public void setPackDescription(String packDescription) {
        PackDescription = packDescription;
    }

    public String getPackType() {
        return PackType;
    }

    public void setPackType(String packType) {
        PackType = packType;
    }
}
