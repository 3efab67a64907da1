/*
 * Turns a broadcast into a picture-control event for the app's event center, gated on a stored
 * preference flag.
 */
package com.dalmevio.beaver.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.event.EventCenter;
import com.dalmevio.beaver.event.EventMessage;
import com.dalmevio.beaver.event.MessageType;

public class ImageAskReceiver extends BroadcastReceiver {
    private SharePreferenceWrap sharedPreferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Created lazily and kept in the field, so later broadcasts handled by this same receiver
        // instance reuse one wrapper.
        if (sharedPreferences == null) {
            sharedPreferences = new SharePreferenceWrap();
        }
        // The default of true means the event still fires when the key has never been stored.
        if (sharedPreferences.getBoolean("newowork_img_ask", true)) {
            sharedPreferences.getBoolean("newowork_img_ask", false);
            // The event carries no payload; listeners of EventCenter react to the PICCONTROL type
            // alone.
            EventMessage eventMessage = new EventMessage(MessageType.PICCONTROL, null);
            EventCenter.getInstance().addMessage(eventMessage);
        }

    }
}
