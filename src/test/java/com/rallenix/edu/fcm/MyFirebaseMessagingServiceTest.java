/*
 * Checks two edge cases of MyFirebaseMessagingService through DeliverMessage. A message whose
 * activity value is missing or not listed posts nothing and leaves LocalDB empty, yet it is still
 * logged to analytics. A later message replaces both the earlier notification and the stored key.
 */
package com.rallenix.edu.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void unlistedOrMissingValuePostsAndStoresNothingButIsLoggedToAnalytics() {
        // With no activity extra, the analytics event carries null as its content type.
        DeliverMessage.deliver("title", "T", "description", "D", "key", "K");
        assertEquals("select_content content_type=null", NotificationJobsTest.lastAnalyticsEvent());

        // Matching is case-sensitive: StudentCircular is treated as unlisted, unlike
        // studentCircular in NotificationJobsTest.
        DeliverMessage.deliver("activity", "StudentCircular", "title", "T", "description", "D", "key", "K");

        assertNull(DeliverMessage.notifications().getNotification(0));
        assertEquals("{}", DeliverMessage.localDB());
        assertEquals("select_content content_type=StudentCircular", NotificationJobsTest.lastAnalyticsEvent());
    }

    @Test
    public void laterMessageReplacesTheNotificationAndTheSharedSlot() {
        DeliverMessage.deliver("activity", "studentQuery", "title", "T1", "description", "D1", "key", "K1");
        // studentQuery and studentMessaging store under the same studentMessaging key and post
        // under the same notification, so the second message overwrites the first.
        DeliverMessage.deliver("activity", "studentMessaging", "title", "T2", "description", "D2", "key", "K2");

        assertEquals(1, DeliverMessage.notifications().size());
        Notification notification = DeliverMessage.notifications().getNotification(0);
        assertEquals("T2", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("K2", Shadows.shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("key"));
        assertEquals("{new_studentMessaging=true, studentMessaging=K2}", DeliverMessage.localDB());

        // A third message with the same activity value must update the tap Intent's key extra too,
        // not keep K2.
        DeliverMessage.deliver("activity", "studentMessaging", "title", "T3", "description", "D3", "key", "K3");
        assertEquals("K3", Shadows.shadowOf(DeliverMessage.notifications().getNotification(0).contentIntent).getSavedIntent().getStringExtra("key"));
    }
}
