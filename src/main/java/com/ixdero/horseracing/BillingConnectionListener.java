/*
 * Handles the billing client's connection events for one BillingManager by writing directly into
 * its package-visible fields. A successful setup resets the catalogue state and starts both
 * product queries. A disconnect clears the same state and schedules another connection attempt.
 */
package com.ixdero.horseracing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class BillingConnectionListener implements BillingClientStateListener {
    final BillingManager manager;

    BillingConnectionListener(BillingManager manager) {
        this.manager = manager;
    }

    public void onBillingSetupFinished(BillingResult billingResult) {
        if (manager.disposed) return;

        // A setup result other than OK changes nothing here.
        if (billingResult.getResponseCode() ==
            BillingClient.BillingResponseCode.OK) {
            manager.connected = true;
            // The busy flag and all three pending flags go up before either query starts. This
            // lets whichever query finishes last see the others done and release the busy flag.
            manager.purchaseInProgress = true;
            manager.subsQueryPending = true;
            manager.oneTimeQueryPending = true;
            manager.consumableQueryPending = true;
            BillingManager.log("Connection Established");
            manager.oneTimeLoaded = false;
            manager.consumableLoaded = false;
            manager.subscriptionLoaded = false;
            // Setup and disconnect both empty the catalogue, so a reconnect reloads it from
            // scratch instead of appending to the old entries.
            manager.products.clear();
            manager.queryInAppProducts();
            manager.querySubscriptions();
            BillingManager.log("Price & Info Loaded");
        }
    }

    public void onBillingServiceDisconnected() {
        if (manager.disposed) return;

        manager.purchaseInProgress = false;
        manager.subsQueryPending = false;
        manager.oneTimeQueryPending = false;
        manager.consumableQueryPending = false;
        manager.oneTimeLoaded = false;
        manager.consumableLoaded = false;
        manager.subscriptionLoaded = false;
        manager.products.clear();

        BillingManager.log("Connection NOT Established. Retry");

        // Retries 60000 ms later. The delay runs on the main looper, then connect() runs on the
        // manager's executor, and both steps check disposed first.
        manager.mainHandler.postDelayed(() -> {
            if (!manager.disposed) {
                manager.executor.execute(() -> manager.connect());
            }
        }, 60000L);
    }
}
