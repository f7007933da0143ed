// Stand-in for the Facebook SDK's entry point; this stand-in needs no initialization.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
