/*
 * A ClazzAdapter subclass whose only addition is a chaining form of addBridge; construction and
 * all other behaviour come from the superclass.
 */
package club.andnext.recyclerview.bridge;

import android.content.Context;

import androidx.annotation.NonNull;

import club.andnext.recyclerview.adapter.ClazzAdapter;

import recycler.support.clazz.bridge.BridgeItem;
import recycler.support.clazz.config.ClazzConfig;

public class BridgeAdapter extends ClazzAdapter {

  public BridgeAdapter(@NonNull Context context, @NonNull ClazzConfig config) {
    super(context, config);
  }

  /**
   * Forwards the class and its items to the superclass, then returns this so several addBridge
   * calls can follow the constructor.
   */
  public BridgeAdapter addBridge(@NonNull Class<?> clazz, @NonNull BridgeItem... items) {
    super.addBridge(clazz, items);
    return this;
  }
}
