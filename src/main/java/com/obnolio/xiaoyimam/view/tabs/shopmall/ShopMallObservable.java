/*
 * Notifies registered observers with the argument "hotrefresh" to request a banner update.
 */
package com.obnolio.xiaoyimam.view.tabs.shopmall;

import java.util.Observable;

public class ShopMallObservable extends Observable {

    /**
     * 更新banner
     */
    public void updateShopBanner() {
        // Without setChanged first, notifyObservers returns without calling any observer.
        super.setChanged();
        super.notifyObservers("hotrefresh");
    }

}
