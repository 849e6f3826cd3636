/*
 * Holds the helpers that the service tests share, and a test that is run from the command line.
 * deliver builds a messaging Intent from alternating name and value strings and runs the service
 * through one create and one start. notifications reads the posted notifications from
 * Robolectric's shadow. localDB dumps the LocalDB preferences sorted by key. The command-line test
 * collects system properties, delivers them, then prints the first notification, what tapping it
 * opens, and the stored values.
 */
package com.rallenix.edu.fcm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * The start. Stands in for Firebase Cloud Messaging, which can't be had here: delivers one data
 * message, given as -Dactivity=... -Dtitle=... -Ddescription=... -Dkey=... (and -Dstudentid,
 * -Damount, -Dstatus for payment), to MyFirebaseMessagingService as Android does, then prints
 * what the user gets. Run it with: mvn -q test -Dtest=DeliverMessage -Dactivity=homework ...
 */
@RunWith(RobolectricTestRunner.class)
public class DeliverMessage {

    /** Starts the service with the payload as the Intent's extras, as Android does for FCM. */
    static void deliver(String... namesAndValues) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // Arguments come in pairs, a name and then its value; an odd count throws
        // ArrayIndexOutOfBoundsException when it reaches the unpaired last name.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            intent.putExtra(namesAndValues[i], namesAndValues[i + 1]);
        }
        // Calling create and then startCommand stands in for Android starting the service; the
        // service's onStartCommand turns the Intent's extras into the message.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    static String localDB() {
        // The TreeMap sorts the keys so the string is stable for assertions, for example
        // {homework=K, new_homework=true}; an empty store gives {}.
        return new TreeMap<>(RuntimeEnvironment.getApplication()
                .getSharedPreferences("LocalDB", Context.MODE_PRIVATE).getAll()).toString();
    }

    @Test
    public void deliverFromCommandLine() {
        List<String> payload = new ArrayList<>();
        for (String field : new String[] {"activity", "title", "description", "key", "studentid", "amount", "status"}) {
            // Only properties that were actually set are sent, so a field left off the command
            // line is absent from the payload rather than empty.
            if (System.getProperty(field) != null) {
                Collections.addAll(payload, field, System.getProperty(field));
            }
        }
        deliver(payload.toArray(new String[0]));

        // getNotification(0) gives null when nothing was posted, which the next branch reports
        // instead of failing.
        Notification notification = notifications().getNotification(0);
        if (notification == null) {
            System.out.println("No notification posted");
        } else {
            Bundle extras = notification.extras;
            System.out.println("Notification: " + extras.get(Notification.EXTRA_TITLE) + " / " + extras.get(Notification.EXTRA_TEXT)
                    + "\nExpanded: " + extras.get(Notification.EXTRA_TITLE_BIG) + " / " + extras.get(Notification.EXTRA_BIG_TEXT)
                    + "\nChannel: " + notification.getChannelId());
            // The shadow keeps the Intent and the request code the PendingIntent was built with,
            // neither of which a real PendingIntent exposes.
            ShadowPendingIntent tap = shadowOf(notification.contentIntent);
            Intent screen = tap.getSavedIntent();
            System.out.println("Tapping opens " + screen.getComponent().getShortClassName()
                    + " with key=" + screen.getStringExtra("key") + ", request code " + tap.getRequestCode());
        }
        System.out.println("LocalDB: " + localDB());
    }
}
