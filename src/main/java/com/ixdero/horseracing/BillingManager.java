/*
 * Manages Play Billing for the game. Callers register product ids by kind, and initialize() builds
 * the client on a single-thread executor and connects. After a successful connection the one-time,
 * consumable and subscription catalogue is loaded into products, and the last catalogue query to
 * finish can start a restore of owned purchases. The purchase methods look up one product's
 * details and open the store flow on the main looper. Purchases arrive through the client listener
 * or restorePurchases() and wait in pendingPurchases until the caller removes them by token. Busy
 * and pending flags are shared with BillingConnectionListener, and the billing callbacks return
 * early once disposed is set.
 */
package com.ixdero.horseracing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class BillingManager {
    /**
     * Both delays are 60000 ms; markRestorePending uses queryTimeoutMs to time out restorePending.
     */
    public BillingManager() {
        reconnectDelayMs = 60000L;
        queryTimeoutMs = 60000L;
        oneTimeLoaded = false;
        consumableLoaded = false;
        subscriptionLoaded = false;
        userCanceled = false;
        purchaseInProgress = false;
        oneTimeQueryPending = false;
        consumableQueryPending = false;
        subsQueryPending = false;
        restorePending = false;
    }

    public static void log(String message) {
        // Log is disabled
    }

    private BillingClient billingClient;

    /**
     * Set only by dispose() and never cleared. It is volatile because it is read from main-looper
     * runnables, executor tasks and billing callbacks.
     */
    volatile boolean disposed = false;

    /**
     * Set true by BillingConnectionListener once setup succeeds. Until then the getters return
     * empty arrays, false or 0, and the clear and remove methods do nothing.
     */
    boolean connected = false;

    /**
     * Catalogue of ProductRecord entries filled by the two detail queries and read through
     * getProducts().
     */
    ArrayList products = new ArrayList();

    /**
     * Purchases awaiting the caller, one ProductRecord per recorded product id. Records from one
     * multi-product purchase share a purchaseToken.
     */
    private ArrayList pendingPurchases = new ArrayList();
    private ArrayList ownedPurchases = new ArrayList();
    /**
     * Registered ids per kind, filled by addProductId. Every lookup, catalogue query, restore and
     * purchase guard reads these lists.
     */
    private ArrayList oneTimeIds = new ArrayList();
    private ArrayList consumableIds = new ArrayList();
    private ArrayList subscriptionIds = new ArrayList();

    /**
     * Posts work that needs the current activity, plus the restore-pending and reconnect timers,
     * to the main thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread builds the client and runs connect(), so the initial connection and later retries
     * never overlap.
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final long reconnectDelayMs;

    /**
     * Turns one purchase from the purchase listener into pendingPurchases records, one per product
     * id registered under any kind. Acknowledged purchases and unregistered ids add nothing, and
     * no token check is made here. Example: a purchase of [gems, other] with only gems registered
     * as consumable yields one record of type 2 carrying the purchase's token.
     */
    private void recordPurchase(com.android.billingclient.api.Purchase purchase) {
        if (billingClient == null) return;

        if (!purchase.isAcknowledged()) {
            List<String> products = purchase.getProducts();
            for (String product : products) {
                ProductRecord rec = new ProductRecord();
                rec.title = "";
                rec.id = product;
                rec.description = "";
                rec.price = "";
                rec.orderId = purchase.getOrderId() != null ? purchase.getOrderId() : "";
                rec.purchaseToken = purchase.getPurchaseToken();
                rec.packageName = purchase.getPackageName();
                rec.purchaseTime = Long.toString(purchase.getPurchaseTime());

                if (isOneTimeId(product)) {
                    rec.type = 1;
                    pendingPurchases.add(rec);
                } else if (isConsumableId(product)) {
                    rec.type = 2;
                    pendingPurchases.add(rec);
                } else if (isSubscriptionId(product)) {
                    rec.type = 3;
                    pendingPurchases.add(rec);
                }

                // The busy flag drops as soon as the purchase lists at least one product, whether
                // or not any id was registered.
                purchaseInProgress = false;
            }
        }
    }

    private boolean isOneTimeId(String product) {
        for (Object obj : oneTimeIds) {
            if (((String) obj).equals(product)) return true;
        }
        return false;
    }

    private boolean isConsumableId(String product) {
        for (Object obj : consumableIds) {
            if (((String) obj).equals(product)) return true;
        }
        return false;
    }

    /**
     * Exact token match against pendingPurchases. The one-time restore uses it to skip purchases
     * already recorded.
     */
    private boolean hasPurchaseToken(String token) {
        for (Object obj : pendingPurchases) {
            if (((ProductRecord) obj).purchaseToken.equals(token)) return true;
        }
        return false;
    }

    private boolean isSubscriptionId(String product) {
        for (Object obj : subscriptionIds) {
            if (((String) obj).equals(product)) return true;
        }
        return false;
    }

    /**
     * Raises restorePending for a purchase the store reports as pending. It lowers the flag again
     * after queryTimeoutMs (60000 ms) unless disposed, and a PURCHASED result can lower it sooner.
     * Each call posts its own timer: calls at 0 s and 30 s both raise the flag, but the first
     * timer clears it at 60 s.
     */
    private void markRestorePending() {
        if (disposed) return;
        restorePending = true;
        mainHandler.postDelayed(() -> {
            if (!disposed) {
                restorePending = false;
            }
        }, queryTimeoutMs);
    }

    /**
     * Opens the store sheet for an in-app product on the main looper because it needs the current
     * activity from Game. With no activity, or one that is finishing, the busy flag is released
     * and nothing launches. In-app products need no offer token, unlike subscriptions.
     */
    private void launchPurchase(final ProductDetails productDetails) {
        if (disposed || billingClient == null) return;

        mainHandler.post(new Runnable() {
            public void run() {
                Activity activity = Game.getInstance().getActivity();
                if (activity == null || activity.isFinishing()) {
                    purchaseInProgress = false;
                    return;
                }

                ArrayList productDetailsParamsList = new ArrayList();
                productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build());

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();

                BillingManager.this.billingClient.launchBillingFlow(activity, billingFlowParams);
            }
        });
    }

    /**
     * Like launchPurchase but for subscriptions. A product with no offers, or a launch result
     * other than OK, is logged and releases the busy flag.
     */
    private void launchSubscription(final ProductDetails productDetails) {
        if (disposed || billingClient == null) return;

        mainHandler.post(new Runnable() {
            public void run() {
                if (disposed) return;
                Activity activity = Game.getInstance().getActivity();
                if (activity == null || activity.isFinishing()) {
                    purchaseInProgress = false;
                    return;
                }

                List<ProductDetails.SubscriptionOfferDetails> subscriptionOffers = productDetails.getSubscriptionOfferDetails();
                if (subscriptionOffers == null || subscriptionOffers.isEmpty()) {
                    Log.e("[Cerberus]", "No subscription offers for: " + productDetails.getProductId());
                    purchaseInProgress = false;
                    return;
                }

                ArrayList productDetailsParamsList = new ArrayList();
                // The first offer in the list the store returned is always the one used, both for
                // the purchase and for the displayed price.
                productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(subscriptionOffers.get(0).getOfferToken())
                    .build());

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();

                BillingResult result = billingClient.launchBillingFlow(activity, billingFlowParams);
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.e("[Cerberus]", "launchBillingFlow failed: " + result.getResponseCode() + " - " + result.getDebugMessage());
                    purchaseInProgress = false;
                }
            }
        });
    }

    /**
     * Gives each attempt a fresh listener. It is called from initialize() on the executor and
     * again by the listener's delayed retry.
     */
    final void connect() {
        if (disposed || billingClient == null) return;

        billingClient.startConnection(new BillingConnectionListener(this));
    }

    boolean oneTimeLoaded = false;

    boolean consumableLoaded = false;

    boolean subscriptionLoaded = false;

    private final long queryTimeoutMs;

    /**
     * Loads one-time and consumable details together in a single INAPP query, and a kind with no
     * registered ids counts as loaded at once. The callback adds a record for each returned detail
     * and each registered id it matches. Then, if the subscription query is no longer pending, it
     * releases the busy flag and starts restorePurchases().
     */
    final void queryInAppProducts() {
        if (disposed) return;

        final ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList();
        if (oneTimeIds.isEmpty()) {
            oneTimeLoaded = true;
            oneTimeQueryPending = false;
        } else {
            for (Object obj : oneTimeIds) {
                String string = (String) obj;
                productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(string)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
            }
        }

        if (consumableIds.isEmpty()) {
            consumableLoaded = true;
            consumableQueryPending = false;
        } else {
            for (Object obj : consumableIds) {
                String string = (String) obj;
                productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(string)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
            }
        }

        // If neither kind has ids, both pending flags drop and the busy flag is released only if
        // the subscription query already finished. Any restore is then left to the subscription
        // callback.
        if (oneTimeIds.isEmpty() && consumableIds.isEmpty()) {
            oneTimeQueryPending = false;
            consumableQueryPending = false;
            if (!subsQueryPending) {
                purchaseInProgress = false;
            }
            return;
        }

        QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build();

        billingClient.queryProductDetailsAsync(queryParams, new ProductDetailsResponseListener() {
            public void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult queryResult) {
                if (disposed) return;
                List<ProductDetails> result2 = queryResult.getProductDetailsList();
                if (result2 == null) {
                    result2 = new ArrayList();
                }

                for (ProductDetails details : result2) {
                    for (Object obj2 : oneTimeIds) {
                        String string2 = (String) obj2;
                        // Matching uses contains, so a registered id that is a substring of the
                        // returned id also matches. With coin registered, a returned coin_pack
                        // becomes a one-time record, and a detail matching two registered ids is
                        // added twice.
                        if (details.getProductId().contains(string2)) {
                            ProductRecord product2 = new ProductRecord();
                            product2.title = details.getName();
                            product2.id = details.getProductId();
                            product2.description = details.getDescription();

                            // Details without a one-time offer get N/A for both price and
                            // currency.
                            if (details.getOneTimePurchaseOfferDetails() != null) {
                                product2.price = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                product2.currency = details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                            } else {
                                product2.price = "N/A";
                                product2.currency = "N/A";
                            }

                            product2.type = 1;
                            product2.orderId = "";
                            product2.purchaseToken = "";
                            product2.packageName = "";
                            product2.purchaseTime = "";

                            products.add(product2);
                            // A loaded flag only turns true on a match. A kind whose ids all come
                            // back missing stays unloaded, and isAllProductsLoaded() stays false.
                            oneTimeLoaded = true;
                        }
                    }

                    for (Object obj2 : consumableIds) {
                        String string2 = (String) obj2;
                        if (details.getProductId().contains(string2)) {
                            ProductRecord product2 = new ProductRecord();
                            product2.title = details.getName();
                            product2.id = details.getProductId();
                            product2.description = details.getDescription();

                            if (details.getOneTimePurchaseOfferDetails() != null) {
                                product2.price = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                product2.currency = details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                            } else {
                                product2.price = "N/A";
                                product2.currency = "N/A";
                            }

                            product2.type = 2;
                            product2.orderId = "";
                            product2.purchaseToken = "";
                            product2.packageName = "";
                            product2.purchaseTime = "";

                            products.add(product2);
                            consumableLoaded = true;
                        }
                    }
                }

                // The response code is not checked, and a null list is read as empty. Any response
                // therefore finishes the in-app query and can start a restore.
                oneTimeQueryPending = false;
                consumableQueryPending = false;
                if (!subsQueryPending) {
                    purchaseInProgress = false;
                    restorePurchases();
                }
            }
        });
    }

    /**
     * Set by the purchase listener on USER_CANCELED and cleared only by clearUserCanceled().
     */
    private boolean userCanceled = false;

    /**
     * Busy flag, raised by setup and by each purchase method. It is lowered by whichever step
     * completes or abandons that operation.
     */
    boolean purchaseInProgress = false;

    /**
     * True from setup until the matching query callback or its empty-id shortcut finishes. These
     * flags decide which finishing query releases the busy flag and starts the restore.
     */
    boolean oneTimeQueryPending = false;

    boolean consumableQueryPending = false;

    boolean subsQueryPending = false;

    /**
     * Loads subscription details using exact id matching, mirroring the in-app query. When both
     * in-app flags are down, its callback releases the busy flag and restores. Example: with no
     * in-app ids and one subscription id, the in-app shortcut finishes first, so this callback is
     * the one that restores.
     */
    final void querySubscriptions() {
        if (disposed) return;

        if (subscriptionIds.isEmpty()) {
            subscriptionLoaded = true;
            subsQueryPending = false;
            // With no subscription ids, the busy flag is released only if both in-app flags are
            // already down, and no restore starts from here.
            if (!oneTimeQueryPending && !consumableQueryPending) {
                purchaseInProgress = false;
            }
            return;
        }

        final ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList();
        for (Object obj : subscriptionIds) {
            String string = (String) obj;
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(string)
                .setProductType(BillingClient.ProductType.SUBS)
                .build());
        }

        QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build();

        billingClient.queryProductDetailsAsync(queryParams, new ProductDetailsResponseListener() {
            public void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult queryResult) {
                if (disposed) return;
                List<ProductDetails> result2 = queryResult.getProductDetailsList();
                if (result2 == null) {
                    result2 = new ArrayList();
                }

                for (ProductDetails details : result2) {
                    for (Object obj2 : subscriptionIds) {
                        String string2 = (String) obj2;
                        if (details.getProductId().equals(string2)) {
                            ProductRecord product2 = new ProductRecord();
                            product2.title = details.getName();
                            product2.id = details.getProductId();
                            product2.description = details.getDescription();

                            List subscriptionOffers = details.getSubscriptionOfferDetails();
                            if (subscriptionOffers != null && !subscriptionOffers.isEmpty()) {
                                ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails) subscriptionOffers.get(0);
                                // The price comes from the first pricing phase of the first offer.
                                // With no offer or phase, price and currency are left unset here
                                // rather than given N/A.
                                List pricingPhases = offer.getPricingPhases().getPricingPhaseList();
                                if (pricingPhases != null && !pricingPhases.isEmpty()) {
                                    ProductDetails.PricingPhase phase = (ProductDetails.PricingPhase) pricingPhases.get(0);
                                    product2.price = phase.getFormattedPrice();
                                    product2.currency = phase.getPriceCurrencyCode();
                                }
                            }

                            product2.type = 3;
                            product2.orderId = "";
                            product2.purchaseToken = "";
                            product2.packageName = "";
                            product2.purchaseTime = "";

                            products.add(product2);
                            subscriptionLoaded = true;
                        }
                    }
                }

                subsQueryPending = false;
                if (!oneTimeQueryPending && !consumableQueryPending) {
                    purchaseInProgress = false;
                    restorePurchases();
                }
            }
        });
    }

    /**
     * True while the store reports a pending purchase. It is lowered by a PURCHASED update, a
     * restored record, or markRestorePending's timer.
     */
    private boolean restorePending = false;

    /**
     * Adds one record for a restored purchase unless a record with the same token already exists.
     * All products of a multi-product purchase share one token, so only the first id restored for
     * it is recorded: restoring [a, b] gives one record for a. A null token is stored as an empty
     * string.
     */
    public void addRestoredPurchase(
        com.android.billingclient.api.Purchase purchase, String id, int type) {
        String token = purchase.getPurchaseToken();
        if (pendingPurchases != null) {
            for (Object obj : pendingPurchases) {
                ProductRecord rec = (ProductRecord) obj;
                if (token != null && token.equals(rec.purchaseToken)) {
                    return;
                }
            }
        }

        ProductRecord rec = new ProductRecord();
        rec.title = "";
        rec.id = id;
        rec.description = "";
        rec.price = "";
        rec.type = type;
        rec.orderId = purchase.getOrderId() != null ? purchase.getOrderId() : "";
        rec.purchaseToken = purchase.getPurchaseToken() != null ? purchase.getPurchaseToken() : "";
        rec.packageName = purchase.getPackageName();
        rec.purchaseTime = Long.toString(purchase.getPurchaseTime());

        pendingPurchases.add(rec);
    }

    /**
     * Starts a one-time purchase only when connected and the id is registered as one-time. It
     * raises the busy flag, fetches that one product's details and passes the first result to
     * launchPurchase, while an empty or null list releases the flag. The outcome arrives later
     * through the listener set in initialize().
     */
    public void purchaseOneTime(String productId) {
        if (disposed || !connected || billingClient == null || !isOneTimeId(productId)) return;

        purchaseInProgress = true;

        ArrayList productList = new ArrayList();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(BillingClient.ProductType.INAPP)
            .build());

        QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build();

        billingClient.queryProductDetailsAsync(queryParams, new ProductDetailsResponseListener() {
            public void onProductDetailsResponse(BillingResult queryResult, QueryProductDetailsResult result) {
                if (disposed) return;
                List productDetails = result.getProductDetailsList();
                if (productDetails == null) {
                    productDetails = new ArrayList();
                }

                if (!productDetails.isEmpty()) {
                    launchPurchase((ProductDetails) productDetails.get(0));
                } else {
                    purchaseInProgress = false;
                }
            }
        });
    }

    /**
     * Same path as purchaseOneTime but gated on the consumable list. Consumables also use the
     * INAPP type, so only the registered-id check tells them apart.
     */
    public void purchaseConsumable(String productId) {
        if (disposed || !connected || billingClient == null || !isConsumableId(productId)) return;

        purchaseInProgress = true;

        ArrayList productList = new ArrayList();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(BillingClient.ProductType.INAPP)
            .build());

        QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build();

        billingClient.queryProductDetailsAsync(queryParams, new ProductDetailsResponseListener() {
            public void onProductDetailsResponse(BillingResult queryResult, QueryProductDetailsResult result) {
                if (disposed) return;
                List productDetails = result.getProductDetailsList();
                if (productDetails == null) {
                    productDetails = new ArrayList();
                }

                if (!productDetails.isEmpty()) {
                    launchPurchase((ProductDetails) productDetails.get(0));
                } else {
                    purchaseInProgress = false;
                }
            }
        });
    }

    /**
     * Same path for subscriptions, using the SUBS type and launchSubscription so an offer token is
     * attached.
     */
    public void purchaseSubscription(String productId) {
        if (disposed || !connected || billingClient == null || !isSubscriptionId(productId)) return;

        purchaseInProgress = true;

        ArrayList productList = new ArrayList();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(BillingClient.ProductType.SUBS)
            .build());

        QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build();

        billingClient.queryProductDetailsAsync(queryParams, new ProductDetailsResponseListener() {
            public void onProductDetailsResponse(BillingResult queryResult, QueryProductDetailsResult result) {
                if (disposed) return;
                List productDetails = result.getProductDetailsList();
                if (productDetails == null) {
                    productDetails = new ArrayList();
                }

                if (!productDetails.isEmpty()) {
                    launchSubscription((ProductDetails) productDetails.get(0));
                } else {
                    purchaseInProgress = false;
                }
            }
        });
    }

    /**
     * Asks the store to consume the token. The callback releases the busy flag whatever the
     * response, and pendingPurchases is left unchanged, so callers remove the record with
     * removePendingPurchase.
     */
    public void consumePurchase(String purchaseToken) {
        if (disposed || billingClient == null) return;

        ConsumeParams consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build();

        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            public void onConsumeResponse(BillingResult billingResult, String result) {
                if (disposed) return;
                billingResult.getResponseCode();
                purchaseInProgress = false;
            }
        });
    }

    /**
     * Returns a new array of the catalogue entries. It is empty while not connected or before any
     * detail has matched.
     */
    public ProductRecord[] getProducts() {
        if (!connected) return new ProductRecord[0];

        if (products.size() > 0) {
            return (ProductRecord[]) products.toArray(new ProductRecord[0]);
        }
        return new ProductRecord[0];
    }

    public boolean isUserCanceled() {
        if (!connected) return false;

        return userCanceled;
    }

    public ProductRecord[] getPendingPurchases() {
        if (!connected) return new ProductRecord[0];

        if (pendingPurchases.size() > 0) {
            return (ProductRecord[]) pendingPurchases.toArray(new ProductRecord[0]);
        }
        return new ProductRecord[0];
    }

    public ProductRecord[] getOwnedPurchases() {
        if (!connected) return new ProductRecord[0];

        if (ownedPurchases.size() > 0) {
            return (ProductRecord[]) ownedPurchases.toArray(new ProductRecord[0]);
        }
        return new ProductRecord[0];
    }

    public boolean hasPendingPurchases() {
        if (!connected) return false;

        return pendingPurchases.size() > 0;
    }

    public boolean hasOwnedPurchases() {
        if (!connected) return false;

        return ownedPurchases.size() > 0;
    }

    public boolean isRestorePending() {
        if (!connected) return false;

        return restorePending;
    }

    // 1 = one-time, 2 = consumable, 3 = subscription
    public void addProductId(String productId, int type) {
        // Other type values are ignored and duplicates are kept. Ids must be registered before the
        // connection completes to be included in the catalogue queries and restore, and before the
        // matching purchase method is called.
        switch (type) {
            case 1:
                oneTimeIds.add(productId);
                break;
            case 2:
                consumableIds.add(productId);
                break;
            case 3:
                subscriptionIds.add(productId);
                break;
        }
    }

    public void clearUserCanceled() {
        if (!connected) return;

        userCanceled = false;
    }

    /**
     * True only when every kind is loaded. A kind with no ids counts as loaded at setup; otherwise
     * at least one of its ids must have matched a returned detail.
     */
    public boolean isAllProductsLoaded() {
        if (!connected) return false;

        return oneTimeLoaded && consumableLoaded && subscriptionLoaded;
    }

    /**
     * Removes every record with that purchase token. A multi-product purchase shares one token, so
     * all its records go together.
     */
    public void removePendingPurchase(String purchaseToken) {
        if (!connected) return;

        for (Iterator iterator = pendingPurchases.iterator(); iterator.hasNext(); ) {
            ProductRecord rec = (ProductRecord) iterator.next();
            if (rec.purchaseToken.equals(purchaseToken)) {
                iterator.remove();
            }
        }
    }

    public void clearOwnedPurchases() {
        if (!connected) return;

        ownedPurchases.clear();
    }

    /**
     * Checks the lists in the order one-time, consumable, subscription and returns 1, 2 or 3 for
     * the first hit, or 0 when unregistered or not connected. An id registered as both one-time
     * and consumable reports 1.
     */
    public int getProductType(String productId) {
        if (!connected) return 0;

        for (Object obj : oneTimeIds) {
            if (((String) obj).equals(productId)) {
                return 1;
            }
        }
        for (Object obj : consumableIds) {
            if (((String) obj).equals(productId)) {
                return 2;
            }
        }
        for (Object obj : subscriptionIds) {
            if (((String) obj).equals(productId)) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * Builds the client on the executor thread and connects there, returning early when disposed,
     * already connected, or when Game has no context. Pending purchases are enabled for one-time
     * products, and the client is set to reconnect automatically.
     */
    public void initialize() {
        if (disposed || connected) return;

        final Context context = Game.getContext();
        if (context == null) return;

        executor.execute(() -> {
            if (disposed) return;
            billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .enableAutoServiceReconnection()
                .setListener((billingResult, purchases) -> {
                    // On OK, each PURCHASED, unacknowledged purchase is recorded and clears
                    // restorePending, while a PENDING one starts the restore-pending timer.
                    // USER_CANCELED releases the busy flag and sets userCanceled for the caller to
                    // read and clear.
                    if (disposed) return;
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        if (purchases != null && !purchases.isEmpty()) {
                            for (Purchase purchase : purchases) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED &&
                                    !purchase.isAcknowledged()) {
                                    recordPurchase(purchase);
                                    restorePending = false;
                                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                                    markRestorePending();
                                }
                            }
                        }
                    } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                        purchaseInProgress = false;
                        userCanceled = true;
                    }
                })
                .build();

            // Runs after billingClient is assigned on the same thread, so connect()'s null check
            // passes unless dispose() intervened.
            connect();
        });
    }

    /**
     * Marks the manager disposed before ending the connection, so callbacks and timers that fire
     * later stop at their disposed checks. With the client dropped, connect and the purchase
     * methods do nothing afterwards.
     */
    public void dispose() {
        disposed = true;
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Queries owned INAPP and SUBS purchases in two independent asynchronous calls and adds
     * records through addRestoredPurchase. It runs from the last finishing catalogue query and can
     * also be called directly once connected.
     */
    public void restorePurchases() {
        if (disposed || !connected || billingClient == null) return;

        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build(), (billingResult, purchases) -> {
                if (disposed) return;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            String purchaseToken = purchase.getPurchaseToken();
                            if (purchaseToken == null) continue;

                            List<String> products = purchase.getProducts();
                            if (products == null) continue;

                            // Consumables are restored only while unacknowledged, but one-time ids
                            // are restored whenever their token is not yet recorded, acknowledged
                            // or not. Example: an acknowledged one-time purchase removed with
                            // removePendingPurchase reappears on the next restore.
                            for (Object obj : consumableIds) {
                                String productId = (String) obj;
                                if (products.contains(productId) &&
                                    !purchase.isAcknowledged()) {
                                    addRestoredPurchase(purchase, productId, 2);
                                    restorePending = false;
                                }
                            }

                            for (Object obj : oneTimeIds) {
                                String productId = (String) obj;
                                if (products.contains(productId) &&
                                    !hasPurchaseToken(purchaseToken)) {
                                    addRestoredPurchase(purchase, productId, 1);
                                    restorePending = false;
                                }
                            }
                        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                            markRestorePending();
                        }
                    }
                }
            });

        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build(), (billingResult, purchases) -> {
                if (disposed) return;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : purchases) {
                        // Subscriptions follow the consumable rule, so only unacknowledged ones
                        // are added.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            List<String> products = purchase.getProducts();
                            if (products == null) continue;

                            for (Object obj : subscriptionIds) {
                                String productId = (String) obj;
                                if (products.contains(productId) &&
                                    !purchase.isAcknowledged()) {
                                    addRestoredPurchase(purchase, productId, 3);
                                    restorePending = false;
                                }
                            }
                        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                            markRestorePending();
                        }
                    }
                }
            });
    }
}
