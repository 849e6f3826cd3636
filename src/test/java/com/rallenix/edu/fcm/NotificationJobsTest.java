/*
 * Runs one Robolectric test for each row of jobs. Each row names an activity value and what
 * MyFirebaseMessagingService must produce for it when sent title T, description D and key K. The
 * test delivers that message and reads the first notification's collapsed and expanded texts, its
 * channel, its tap Intent and its request code. It then reads the sorted LocalDB dump and the last
 * analytics log line, and compares each to the row.
 */
package com.rallenix.edu.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.rallenix.edu.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameter;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/** Each listed "activity" value, delivered with title T, description D and key K. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class NotificationJobsTest {

    /**
     * The {0} pattern names each run after its activity value, so a failure reports which message
     * broke.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> jobs() {
        // The rows cover several shapes. Circulars show T as the collapsed text under a fixed
        // title. Payment has no expanded style, so those columns are null. Attendance and payment
        // open without a key extra. dynamicContent stores only its flag. studentQuery and
        // studentMessaging share request code 800 and the studentMessaging slot.
        return Arrays.asList(new Object[][] {
                // activity, title, text, expanded title and text, screen, request code, key extra, LocalDB
                {"studentCircular", "New Circular", "T", "T", "D", UserCircularActivity.class, 700, "K", "{circular=K, new_circular=true}"},
                {"studyMaterial", "New Study Material", "D", "T", "D", UserStudyMaterialsActivity.class, 500, "K", "{new_studyMaterial=true, studyMaterial=K}"},
                {"liveClass", "Live Class", "D", "T", "D", UserLiveClassActivity.class, 501, "K", "{liveClass=K, new_liveClass=true}"},
                {"homework", "New Homework", "D", "T", "D", UserHomeworkActivity.class, 600, "K", "{homework=K, new_homework=true}"},
                {"dynamicContent", "New Article", "D", "T", "D", UserDynamicContentActivity.class, 610, "K", "{new_dynamicContent=true}"},
                {"studentQuery", "New Query", "D", "T", "D", StudentQueryActivity.class, 800, "K", "{new_studentMessaging=true, studentMessaging=K}"},
                {"studentAttendance", "T", "D", "T", "D", UserCalendarActivity.class, 100, null, "{new_studentAttendance=true}"},
                {"studentMessaging", "T", "D", "T", "D", UserQueryActivity.class, 800, "K", "{new_studentMessaging=true, studentMessaging=K}"},
                {"payment", "T", "D", null, null, FeeActivity.class, 200, null, "{new_payment=true}"},
                {"staffCircular", "New Circular", "T", "T", "D", StaffCircularActivity.class, 601, "K", "{new_staffCircular=true, staffCircular=K}"},
                {"staffAttendance", "T", "D", "T", "D", CalendarStaffActivity.class, 603, null, "{new_staffAttendance=true}"},
        });
    }

    /**
     * Each Parameter index must match its column position in the row arrays above; a mismatch
     * assigns the wrong value or fails on the type.
     */
    @Parameter(0) public String activity;
    @Parameter(1) public String title;
    @Parameter(2) public String text;
    @Parameter(3) public String expandedTitle;
    @Parameter(4) public String expandedText;
    @Parameter(5) public Class<?> screen;
    @Parameter(6) public int requestCode;
    @Parameter(7) public String keyExtra;
    @Parameter(8) public String localDB;

    @Test
    public void postsNotificationThatOpensItsScreenAndMarksLocalDB() {
        DeliverMessage.deliver("activity", activity, "title", "T", "description", "D", "key", "K");

        Notification notification = DeliverMessage.notifications().getNotification(0);
        assertEquals(title, text(notification, Notification.EXTRA_TITLE));
        assertEquals(text, text(notification, Notification.EXTRA_TEXT));
        assertEquals(expandedTitle, text(notification, Notification.EXTRA_TITLE_BIG));
        assertEquals(expandedText, text(notification, Notification.EXTRA_BIG_TEXT));
        // Every listed activity is expected on the single channel edu.
        assertEquals("edu", notification.getChannelId());

        ShadowPendingIntent tap = shadowOf(notification.contentIntent);
        Intent opened = tap.getSavedIntent();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        assertEquals(keyExtra, opened.getStringExtra("key"));
        assertEquals(requestCode, tap.getRequestCode());

        assertEquals(localDB, DeliverMessage.localDB());
        // The expected line follows the analytics logger's format: the event name, then each
        // parameter as name=value.
        assertEquals("select_content content_type=" + activity, lastAnalyticsEvent());
    }

    /**
     * Takes the newest FirebaseAnalytics log entry; if nothing was logged, get(-1) throws
     * IndexOutOfBoundsException.
     */
    static String lastAnalyticsEvent() {
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        return events.get(events.size() - 1).msg;
    }

    private static String text(Notification notification, String extra) {
        // The null default keeps a missing extra as null, so it equals the row's null, as for
        // payment's expanded texts; a present CharSequence becomes a plain String.
        return Objects.toString(notification.extras.getCharSequence(extra), null);
    }
}
