package com.shop.flashdeal.listener;

import android.app.Dialog;

/**
 * Called when a membership pack is chosen in the pack dialog. The dialog is passed so the receiver
 * can close it.
 */
public interface MemberShipSelection {
    void selectPlan(String membership_id, Dialog dialog);
}
