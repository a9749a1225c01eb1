/*
 * Forwards process lifecycle events to AppOpenManager: only ON_START reaches onStart, catch-all
 * dispatches and other events do nothing, and with a logger present the call runs only if the
 * logger approves it.
 */
package com.pelbetor.dailyarmworkoutfree;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
  final AppOpenManager target;

  AppOpenManager_LifecycleAdapter(AppOpenManager target) {this.target = target;}

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        target.onStart();
      }
      return;
    }
  }
}
