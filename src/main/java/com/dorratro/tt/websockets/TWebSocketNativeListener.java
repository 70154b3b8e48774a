/*
 * Routes native socket events by handle. Each event goes straight to the handle's listener, or is
 * queued until addListener sets one, which then replays the queue in arrival order. All map access
 * and every delivery run under this object's lock, so callbacks happen one at a time and never
 * overlap a registration.
 */
package com.dorratro.tt.websockets;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The one listener libTTWebSocket calls for every socket; each event goes to the listener set for
 * its socket handle.
 */
@Keep
final class TWebSocketNativeListener {
    /**
     * These event codes are what the pending queue stores; deliver treats any code other than
     * OPEN, CLOSE and ERROR as a message.
     */
    private static final int OPEN = 0;
    private static final int CLOSE = 1;
    private static final int ERROR = 2;
    private static final int MESSAGE = 3;

    private final Map<Long, ITWebSocketNativeListener> listeners = new HashMap<>();
    /**
     * Events that arrive before their socket's listener is set (a socket can fail as soon as it is
     * created), delivered in order once it is.
     */
    private final Map<Long, List<Object[]>> pending = new HashMap<>();

    synchronized void addListener(long webSocket, ITWebSocketNativeListener listener) {
        listeners.put(webSocket, listener);
        // Queued events are removed and replayed inside the same lock. An event arriving meanwhile
        // waits for the lock and then goes directly to the new listener, after the replayed ones.
        List<Object[]> events = pending.remove(webSocket);
        if (events != null) {
            for (Object[] event : events) {
                deliver(listener, (Integer) event[0], (byte[]) event[1]);
            }
        }
    }

    synchronized void removeListener(long webSocket) {
        // Clearing both maps discards undelivered events; a later event for this handle starts a
        // new queue.
        listeners.remove(webSocket);
        pending.remove(webSocket);
    }

    // Called by libTTWebSocket.
    void onOpen(long webSocket) {
        dispatch(webSocket, OPEN, null);
    }

    void onClose(long webSocket) {
        dispatch(webSocket, CLOSE, null);
    }

    void onError(long webSocket) {
        dispatch(webSocket, ERROR, null);
    }

    void onMessage(long webSocket, byte[] buffer) {
        dispatch(webSocket, MESSAGE, buffer);
    }

    private synchronized void dispatch(long webSocket, int event, byte[] buffer) {
        ITWebSocketNativeListener listener = listeners.get(webSocket);
        if (listener != null) {
            deliver(listener, event, buffer);
        } else {
            List<Object[]> events = pending.get(webSocket);
            if (events == null) {
                events = new ArrayList<>();
                pending.put(webSocket, events);
            }
            // The buffer reference is stored as given; open, close and error events carry a null
            // buffer.
            events.add(new Object[]{event, buffer});
        }
    }

    private static void deliver(ITWebSocketNativeListener listener, int event, byte[] buffer) {
        switch (event) {
            case OPEN:
                listener.onOpen();
                break;
            case CLOSE:
                listener.onClose();
                break;
            case ERROR:
                listener.onError();
                break;
            default:
                listener.onMessage(buffer);
                break;
        }
    }
}
