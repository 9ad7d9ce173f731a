/*
 * Keeps one process-wide registry of event listeners, keyed by caller-chosen string ids, and
 * routes scan outcomes either to one id or to every entry. Adding, removing and notifying all run
 * under one shared lock, so callbacks execute while that lock is held. A holder class creates the
 * single instance on the first getInstance call.
 */
package com.huawei.qrcode.logic;

import android.text.TextUtils;

import com.huawei.qrcode.util.LogX;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventDispatchManager {
    /**
     * ConcurrentHashMap rejects null keys and values, so a null key or listener reaching put or
     * get throws NullPointerException.
     */
    private Map<String, IEventListener> mEventsMap = new ConcurrentHashMap<String, IEventListener>();

    /**
     * This zero-length array serves only as the monitor that every map operation below
     * synchronizes on.
     */
    private byte[] lock = new byte[0];

    private EventDispatchManager() {
    }

    public static EventDispatchManager getInstance() {
        return EventDispatchInstance.instance;
    }

    /**
     * Registering under an existing key replaces the earlier listener.
     */
    public void addEventListener(String key, IEventListener listener) {
        synchronized (lock) {
            mEventsMap.put(key, listener);
        }
    }

    public void removeEventListener(String key) {
        // This check runs before the lock is taken. When a SecurityManager is installed and denies
        // this name, a SecurityException propagates and nothing is removed.
        check("removeKeyPermission");

        synchronized (lock) {
            if (mEventsMap == null) {
                LogX.d("EventDispatchManager removeEventListener mEventsMap is null.", false);
                return;
            }
            if (TextUtils.isEmpty(key)) {
                LogX.d("EventDispatchManager removeEventListener id is null.", false);
                return;
            }

            mEventsMap.remove(key);
        }
    }

    public void notifyAllEventListener(int code, String qrcodeResult) {
        synchronized (lock) {
            for (Map.Entry<String, IEventListener> entry : mEventsMap.entrySet()) {
                entry.getValue().onEventCallBack(code, qrcodeResult);
            }
        }
    }

    public void notifyEventiListener(String id, int event, String qrcodeResult) {
        synchronized (lock) {
            if (mEventsMap == null) {
                LogX.d("EventDispatchManager notifyEventiListener mEventsMap is null.", false);
                return;
            }

            if (TextUtils.isEmpty(id)) {
                LogX.d("EventDispatchManager notifyEventiListener id is null.", false);
                return;
            }
            IEventListener eventListener = mEventsMap.get(id);
            if (eventListener != null) {
                eventListener.onEventCallBack(event, qrcodeResult);
            }
        }
    }

    public void notifyListener(String id, Object object) {
        synchronized (lock) {
            // Unlike notifyEventiListener, this has no empty-id guard, so a null id makes the map
            // lookup throw.
            IEventListener eventListener = mEventsMap.get(id);
            if (eventListener != null) {
                eventListener.onEventNotify(object);
            }
        }
    }

    private void check(String permission) {
        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            sm.checkSecurityAccess(permission);
        }
    }

    public void removeAllEventListener() {
        synchronized (lock) {
            mEventsMap.clear();
        }
    }

    private static class EventDispatchInstance {
        static EventDispatchManager instance = new EventDispatchManager();
    }
}
