/*
 * Wraps a billing manager and polls it through an async callback that stays registered while a
 * sync runs. startSync registers the callback with state 2, and invoke polls until every product
 * is loaded, then sets state 1, unregisters and notifies the listener. States 39999 and 49999 make
 * invoke drain pending or owned purchases, copying each backend record into a PurchaseRecord. The
 * other methods pass product registration, purchase, consumption, restore and disposal to the
 * backend and turn its product records into PurchaseRecord copies.
 */
package com.ixdero.horseracing;

/**
 * Wrapper around the billing backend that polls its state through async callbacks.
 */
class StoreSync implements Callback {
  BillingManager store = null;
  Updatable listener = null;
  int syncState = 0;
  boolean waiting = false;
  int syncStartTime = 0;

  /** Polls the billing backend according to the current sync state. */
  @Override
  public final void invoke() {
    int index;
    PurchaseRecord purchase;
    // State 2 comes from startSync, and the callback is polled again on each call until all
    // products are loaded, so the listener is notified once per startSync.
    if (syncState == 2) {
      if (store.isAllProductsLoaded()) {
        syncState = 1;
        AsyncEvents.unregister(this);
        listener.update();
      }
    } else {
      // Any state other than 2, 39999 or 49999 is reported through the code parser, and the
      // callback stays registered.
      if (syncState != 39999) {
        if (syncState != 49999) {
          CodeParser.parseCode("ERROR IN CERBERUSSTORE - SYNC NUMBER NOT EXIST");
        } else if (store.hasOwnedPurchases()) {
          PurchaseRecord[] bought = new PurchaseRecord[ 0 ];
          ProductRecord[] purchases = store.getOwnedPurchases();
          // An empty owned list ends the wait at once.
          if (Util.lengthOf(purchases) == 0) {
            waiting = false;
            AsyncEvents.unregister(this);
          } else {
            // The empty array grows to exactly the backend count, so each loop index has a slot.
            bought = (PurchaseRecord[]) Util.resizeArray(bought, Util.lengthOf(purchases), PurchaseRecord.class);
            for (index = 0; index < Util.lengthOf(purchases); index++) {
              ProductRecord product = purchases[ index ];
              PurchaseRecord copy = new PurchaseRecord().self();
              copy.title = product.title;
              copy.id = product.id;
              copy.orderId = product.orderId;
              copy.price = product.price;
              copy.currency = product.currency;
              copy.purchaseToken = product.purchaseToken;
              copy.description = product.description;
              copy.type = product.type;
              copy.quantity = product.quantity;
              bought[ index ] = copy;
            }
            // The backend's owned list is cleared only after every record has been copied.
            store.clearOwnedPurchases();

            AsyncEvents.unregister(this);
            waiting = false;
            throw new NullPointerException();
          }
        } else if (!waiting) {
          AsyncEvents.unregister(this);
        } else if (Engine.getTime() - syncStartTime > 10000) {
          AsyncEvents.unregister(this);
          waiting = false;
        }
      } else if (store.hasPendingPurchases()) {
        // Each pending record is copied before it is removed from the backend queue by its
        // purchase token, so the copy still holds the token.
        ProductRecord[] pending = store.getPendingPurchases();

        PurchaseRecord[] completed = (PurchaseRecord[]) Util.resizeArray(new PurchaseRecord[ 0 ], Util.lengthOf(pending),
          PurchaseRecord.class);
        for (index = 0; index < Util.lengthOf(pending); index++) {
          ProductRecord product = pending[ index ];
          purchase = new PurchaseRecord().self();
          purchase.title = product.title;
          purchase.id = product.id;
          purchase.orderId = product.orderId;
          purchase.price = product.price;
          purchase.currency = product.currency;
          purchase.purchaseToken = product.purchaseToken;
          purchase.description = product.description;
          purchase.type = product.type;
          purchase.quantity = product.quantity;
          completed[ index ] = purchase;
          store.removePendingPurchase(purchase.purchaseToken);
        }
        AsyncEvents.unregister(this);

        throw new NullPointerException();
      } else if (store.isUserCanceled()) {
        AsyncEvents.unregister(this);
        store.clearUserCanceled();
      }
    }
  }

  /** Creates the billing backend instance. */
  public final StoreSync createStore() {
    this.store = new BillingManager();
    return this;
  }

  /**
   * Registers product ids for a product type.
   *
   * @param ids Product identifiers to register.
   * @param type  Product type, 1 to 3.
   */
  public final int addProducts(String[] ids, int type) {
    // The type must be 1 to 3, matching the three buy calls in purchase.
    if (type < 1 || type > 3) {
      Util.fail("Invalid product type");
    }

    int i = 0;
    // The ids are walked in order, and i++ inside the call moves to the next element after this
    // one is read.
    while (i < Util.lengthOf(ids)) {
      store.addProductId(ids[ i++ ], type);
    }
    return 0;
  }

  /**
   * Purchases a product based on its registered product type.
   *
   * @param id Product identifier.
   */
  public final void purchase(String id) {
    // The type stored by addProducts picks the buy call, and an unregistered id reaches Util.fail
    // with the id added to the message.
    int type = store.getProductType(id);
    if (type == 1) {
      store.purchaseOneTime(id);
    } else if (type == 2) {
      store.purchaseConsumable(id);
    } else if (type == 3) {
      store.purchaseSubscription(id);
    } else {
      Util.fail("Product identifier not found! " + id);
    }
  }

  /**
   * Consumes a previously owned product id.
   *
   * @param id Product identifier to consume.
   */
  public final void deleteProduct(String id) {
    store.consumePurchase(id);
  }

  /**
   * Returns copies of the cached products of the selected product type.
   *
   * @param type Product type, 1 to 3.
   */
  public final PurchaseRecord[] getProductsByType(int type) {
    if (type < 1 || type > 3) {
      Util.fail("Invalid product type");
    }

    ProductRecord[] cached = store.getProducts();
    PurchaseRecord[] filtered = new PurchaseRecord[ 0 ];
    // The result grows by one for each match, e.g. cached types [1, 2, 1] with type 1 give two
    // copies.
    for (int i = 0; i < Util.lengthOf(cached); i++) {
      if (cached[ i ].type == type) {
        ProductRecord product = cached[ i ];
        PurchaseRecord copy = new PurchaseRecord().self();
        copy.title = product.title;
        copy.id = product.id;
        copy.orderId = product.orderId;
        copy.price = product.price;
        copy.currency = product.currency;
        copy.purchaseToken = product.purchaseToken;
        copy.description = product.description;
        copy.type = product.type;
        copy.quantity = product.quantity;
        filtered = (PurchaseRecord[]) Util.resizeArray(filtered, Util.lengthOf(filtered) + 1, PurchaseRecord.class);
        filtered[ Util.lengthOf(filtered) - 1 ] = copy;
      }
    }
    return filtered;
  }

  /**
   * Returns whether the store has finished loading all configured
   * products.
   */
  public final boolean isReady() {
    return store.isAllProductsLoaded();
  }

  /**
   * Disposes the store.
   */
  public final int refresh() {
    store.dispose();
    return 0;
  }

  /** Begins restoring previously purchased items. */
  public final void close() {
    store.restorePurchases();
  }

  /**
   * Starts the store and calls back the listener once all products are loaded.
   */
  public final void startSync(Updatable callback) {
    // The callback is registered and the state set to 2 before initialize, so invoke's first poll
    // already runs the loading check.
    AsyncEvents.register(this);
    this.listener = callback;
    this.syncState = 2;
    store.initialize();
  }

  /**
   * Returns whether a restore request is currently running.
   */
  public final boolean isBusy() {
    return store.isRestorePending();
  }

  /**
   * Returns pending purchases extracted from the store and removes them from the store's queue.
   */
  public final PurchaseRecord[] getPurchased() {
    // An empty array, not null, is returned while the store is not created or its products are not
    // all loaded.
    if (store == null) {
      return new PurchaseRecord[ 0 ];
    }

    if (!store.isAllProductsLoaded()) {
      return new PurchaseRecord[ 0 ];
    }

    PurchaseRecord[] purchased = new PurchaseRecord[ 0 ];

    if (store.hasPendingPurchases()) {
      ProductRecord[] pending = store.getPendingPurchases();
      purchased = (PurchaseRecord[]) Util.resizeArray(purchased, Util.lengthOf(pending), PurchaseRecord.class);
      for (int i = 0; i < Util.lengthOf(pending); i++) {
        ProductRecord product = pending[ i ];
        PurchaseRecord purchase = new PurchaseRecord().self();
        purchase.title = product.title;
        purchase.id = product.id;
        purchase.orderId = product.orderId;
        purchase.price = product.price;
        purchase.currency = product.currency;
        purchase.purchaseToken = product.purchaseToken;
        purchase.description = product.description;
        purchase.type = product.type;
        purchase.quantity = product.quantity;
        purchased[ i ] = purchase;
        // Each copied record is then removed from the backend's pending queue by its token.
        store.removePendingPurchase(purchase.purchaseToken);
      }
    }

    return purchased;
  }

}
