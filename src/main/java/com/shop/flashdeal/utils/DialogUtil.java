package com.shop.flashdeal.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * One progress dialog shared by every request. Overlapping requests share it: a second show while
 * it is on screen does nothing, and whichever response arrives first hides it.
 */
public final class DialogUtil {

    private static ProgressDialog progressDialog;

    private DialogUtil() {
    }

    /**
     * Shows the shared dialog over the given activity. It cannot be cancelled by the user; only
     * HideProgressDialog closes it.
     */
    public static void ShowProgressDialog(Context context) {
        // A dialog whose activity has gone is dropped, so the new screen gets its own.
        if (progressDialog != null && progressDialog.isShowing()) {
            Activity owner = getOwnerActivity(progressDialog);
            if (owner == null || !(owner.isFinishing() || owner.isDestroyed())) {
                return;
            }
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Safe to call with nothing showing, and after the activity that showed the dialog has
     * finished.
     */
    public static void HideProgressDialog() {
        if (progressDialog == null) {
            return;
        }
        try {
            // A destroyed activity has already taken the dialog's window down with it.
            Activity owner = getOwnerActivity(progressDialog);
            if (progressDialog.isShowing() && (owner == null || !owner.isDestroyed())) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // The window was already detached from the window manager.
            e.printStackTrace();
        }
        progressDialog = null;
    }

    /**
     * The activity the dialog was shown over, found through the theme wrapper the dialog puts
     * around it; null if it was shown over a plain context.
     */
    private static Activity getOwnerActivity(ProgressDialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
