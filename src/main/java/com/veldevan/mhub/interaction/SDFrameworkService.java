/*
 * A bound service that other components reach through a Messenger. A message with what 5 carries a
 * Bundle with the selected vehicle's serial number, which is stored as the last selected unit. A
 * message with what 6 is answered on its replyTo messenger with the current foreground
 * notification.
 */
package com.veldevan.mhub.interaction;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.veldevan.mhub.app.SCPSmartDriveManager;
import com.veldevan.mhub.utils.ForegroundNotification;

public class SDFrameworkService extends Service {

    // Messenger used for interaction
    private final Messenger mMessenger = new Messenger(new IncomingHandler());

    /**
     * Handler for selected unit changes and notification requests.
     */
    @SuppressLint("HandlerLeak")
    private class IncomingHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Selected unit changed
                case 5:

                    // A message with no Bundle, or without the key, is ignored; the cast assumes
                    // obj is a Bundle whenever it is set.
                    if(msg.obj != null) {
                        Bundle bundle = (Bundle) msg.obj;
                        if(bundle.getString("MSG_SELECTED_VEHICLE_CHANGED_KEY") != null) {
                            String unitSerialNumber = bundle.getString("MSG_SELECTED_VEHICLE_CHANGED_KEY");
                            SCPSmartDriveManager.getInstance(getApplicationContext()).setLastSelectedUnitSerialNumber(unitSerialNumber);
                        }
                    }
                    break;

                // Notification request: reply with the foreground notification
                case 6: {
                    // The reply reuses code 6, carries the notification as obj, and has arg1 fixed
                    // and arg2 set to 0.
                    Message rMsg = Message.obtain(null, 6, 301, 0,
                            ForegroundNotification.INSTANCE.getNotification());

                    // A request without replyTo gets no reply; a failed send is only printed.
                    if (msg.replyTo != null) {
                        try {
                            msg.replyTo.send(rMsg);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * When binding to the service, we return an interface to our messenger
     * for sending messages to the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }
}
