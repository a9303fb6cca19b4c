package com.google.firebase.dynamiclinks;

import android.net.Uri;

/**
 * Stand-in for Firebase Dynamic Links' ShortDynamicLink (the SDK is not served here). The stand-in
 * builder never produces one, since no link service is reachable.
 */
public interface ShortDynamicLink {

    Uri getShortLink();

    Uri getPreviewLink();
}
