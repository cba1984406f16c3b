/*
 * Callback that receives a long-click event carrying a Long id.
 */
package com.teltetro.cleanboost.whatsCleanner.listener;

public interface EventBusListner {
    public void onLongClick(Long id);
}
