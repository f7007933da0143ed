// Stand-in for Metaps' listener of the finish screen.
package com.metaps;

import android.app.Activity;

public interface ExchangerListener {

    void onDismiss(Activity activity, int reason);

    void onShow(Activity activity);

    boolean onShowNotPossible(Activity activity, int reason);

    void onStartWaiting(Activity activity);
}
