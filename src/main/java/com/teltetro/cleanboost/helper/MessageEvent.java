package com.teltetro.cleanboost.helper;

/**
 * A sticky EventBus event type that the screens consume when they stop.
 */
public class MessageEvent {
}
