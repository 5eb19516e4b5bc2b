/*
 * Event callback for the dispatchers; ItemDispatcher ORs the boolean results.
 */
package com.taldedor.player.listener;

public interface MessageListener {
    boolean onEvent(int code, Object data);
}
