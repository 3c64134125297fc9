/*
 * Binds CCFrameworkService and talks to it with Messengers. Each request is a Message whose what
 * code names the call, and replies arrive at replyMessenger on the main looper. Callbacks wait in
 * a FIFO queue per what code, so replies of one code must come back in the order those requests
 * were sent. Requests made before the binding is up wait in a list and are sent from
 * onServiceConnected. send reposts itself to the main thread, so the maps and lists are only
 * touched there.
 */
package com.veldevan.mhub.interaction;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.veldevan.common.models.BufferedTripConfirmResponse;
import com.veldevan.common.models.BufferedTripParameters;
import com.veldevan.common.models.BufferedTripResetResponse;
import com.veldevan.mhub.interaction.api.ServiceCallback;
import com.veldevan.mhub.interaction.api.ServiceResponse;
import com.veldevan.portalapiclient.ServiceError;
import com.veldevan.portalapiclient.interaction.CCFrameworkService;
import com.veldevan.portalapiclient.interaction.ResponseHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * The SmartDrive side of CCFrameworkService: binds it, sends it portal requests as Messages and
 * hands each reply (it carries the request's what code) to the oldest callback waiting on that code.
 */
public class CCHelper {

    /**
     * What codes understood by CCFrameworkService; a reply is matched to its callback by the same
     * code.
     */
    public static final int MSG_SEND_TRIP = 11;
    public static final int MSG_CONFIRM_TRIP = 13;
    public static final int MSG_RESET_TRIP = 14;

    private final Context context;
    private final Gson gson = new Gson();
    /**
     * Every reply passes through onReply, which returns true to mark the message handled.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper(), this::onReply);
    private final Messenger replyMessenger = new Messenger(mainHandler);
    /**
     * Per what code, callbacks in send order; each reply goes to the oldest.
     */
    private final Map<Integer, ArrayDeque<Reply<?>>> pending = new HashMap<>();
    /**
     * Messages built while service is null, sent once the connection comes up.
     */
    private final List<Message> waiting = new ArrayList<>();
    private Messenger service;
    /**
     * Set only by a bindService call that succeeded; a lost connection does not reset it, so
     * connect does not bind twice.
     */
    private boolean bound;

    private static class Reply<T> {
        final Class<T> type;
        final ServiceCallback<ServiceResponse<T>> callback;

        Reply(Class<T> type, ServiceCallback<ServiceResponse<T>> callback) {
            this.type = type;
            this.callback = callback;
        }
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A null binder leaves service null, so requests keep waiting.
            if (binder == null) return;
            service = new Messenger(binder);
            // Copied and emptied first, so the loop runs over a list that callbacks fired during
            // deliver cannot change.
            List<Message> queued = new ArrayList<>(waiting);
            waiting.clear();
            for (Message msg : queued) deliver(msg);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the Messenger is dropped; bound stays true, and if the system reconnects,
            // waiting messages are sent then.
            service = null;
        }
    };

    public CCHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void connect() {
        if (!bound) {
            // bindService returns false when the service cannot be bound; bound then stays false
            // and the next send tries again.
            bound = context.bindService(new Intent(context, CCFrameworkService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    public void disconnect() {
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
        // Pending callbacks and waiting messages are kept; a later send calls connect again and
        // they go out once bound.
        service = null;
    }

    /** Sends one batch of a trip (a JSON object). */
    public void sendTrip(String batchJson, ServiceCallback<ServiceResponse<Object>> callback) {
        send(MSG_SEND_TRIP, batchJson, Object.class, callback);
    }

    public void confirmTrip(String unitSerialNumber, String portalId, ServiceCallback<ServiceResponse<BufferedTripConfirmResponse>> callback) {
        // BufferedTripParameters takes portalId before the unit serial number.
        send(MSG_CONFIRM_TRIP, new BufferedTripParameters(portalId, unitSerialNumber), BufferedTripConfirmResponse.class, callback);
    }

    public void resetTrip(String unitSerialNumber, String portalId, ServiceCallback<ServiceResponse<BufferedTripResetResponse>> callback) {
        send(MSG_RESET_TRIP, new BufferedTripParameters(portalId, unitSerialNumber), BufferedTripResetResponse.class, callback);
    }

    /** Requests and replies are handled on the main thread, whichever thread asks. */
    private <T> void send(int what, Object obj, Class<T> type, ServiceCallback<ServiceResponse<T>> callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> send(what, obj, type, callback));
            return;
        }
        Message msg = Message.obtain(null, what, obj);
        msg.replyTo = replyMessenger;
        ArrayDeque<Reply<?>> queue = pending.get(what);
        if (queue == null) pending.put(what, queue = new ArrayDeque<>());
        // The callback is queued before sending, so the reply, or the failure deliver builds,
        // finds it.
        queue.add(new Reply<>(type, callback));
        if (service != null) {
            deliver(msg);
        } else {
            waiting.add(msg);
            connect();
        }
    }

    private void deliver(Message msg) {
        try {
            service.send(msg);
        } catch (RemoteException e) {
            Timber.w(e, "CCFrameworkService unreachable");
            // On a RemoteException a reply with the same what code and SERVER_CONNECTION_ERROR is
            // built locally, so the oldest callback of that code gets an error instead of waiting
            // for ever.
            Message failure = Message.obtain(null, msg.what);
            failure.getData().putString(ResponseHelper.MSG_ERROR_KEY, ServiceError.SERVER_CONNECTION_ERROR.name());
            onReply(failure);
        }
    }

    private boolean onReply(Message msg) {
        ArrayDeque<Reply<?>> queue = pending.get(msg.what);
        // A reply with no waiting callback is dropped.
        Reply<?> reply = queue == null ? null : queue.poll();
        if (reply != null) answer(reply, msg);
        return true;
    }

    private <T> void answer(Reply<T> reply, Message msg) {
        String json = msg.getData().getString(ResponseHelper.MSG_RESPONSE_KEY);
        String errorName = msg.getData().getString(ResponseHelper.MSG_ERROR_KEY);
        ServiceError error = null;
        if (errorName != null) {
            try {
                // An error name this side does not know becomes UNKNOWN_SERVICE_ERROR.
                error = ServiceError.valueOf(errorName);
            } catch (IllegalArgumentException e) {
                error = ServiceError.UNKNOWN_SERVICE_ERROR;
            }
        }
        // Without a response body the result is null; for sendTrip's Object type Gson builds maps,
        // lists or primitives from the JSON.
        T result = json == null ? null : gson.fromJson(json, reply.type);
        // Result and error can both be set; isSuccessful looks only at the error.
        reply.callback.onResult(new ServiceResponse<>(result, error));
    }
}
