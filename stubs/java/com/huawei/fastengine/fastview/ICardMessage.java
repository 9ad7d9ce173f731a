/*
 * Stand-in for the quick-app card engine's ICardMessage (com.huawei.fastengine.fastview): hears
 * the messages a card's script sends to its host. The stand-in runs no script, so it sends none.
 */
package com.huawei.fastengine.fastview;

public interface ICardMessage {
    void onCardMessage(FastViewInstance fastViewInstance, String msg);
}
