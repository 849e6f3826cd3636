/*
 * Handles incoming Firebase Cloud Messaging data payloads. onMessageReceived reads the activity,
 * title, description and key entries and picks a target screen from the activity value. It records
 * the arrival in LocalDB and hands an Intent for that screen to showNotification, which posts the
 * notification. The two methods share state through instance fields that onMessageReceived fills
 * first, so showNotification relies on context having been set by that call. Every message,
 * matched or not, ends with an analytics SELECT_CONTENT event tagged with its activity value.
 */
package com.rallenix.edu.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.rallenix.edu.R;
import com.rallenix.edu.activity.CalendarStaffActivity;
import com.rallenix.edu.activity.FeeActivity;
import com.rallenix.edu.activity.StaffCircularActivity;
import com.rallenix.edu.activity.StudentQueryActivity;
import com.rallenix.edu.activity.UserCalendarActivity;
import com.rallenix.edu.activity.UserCircularActivity;
import com.rallenix.edu.activity.UserDynamicContentActivity;
import com.rallenix.edu.activity.UserHomeworkActivity;
import com.rallenix.edu.activity.UserLiveClassActivity;
import com.rallenix.edu.activity.UserQueryActivity;
import com.rallenix.edu.activity.UserStudyMaterialsActivity;
import com.rallenix.edu.helper.LocalDB;
import com.rallenix.edu.helper.MyUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * These codes are the request codes of the PendingIntents built in showNotification, one per
     * kind of message, so each kind keeps its own PendingIntent and a later message of one kind
     * does not alter the tap target of another kind.
     */
    private static final int CODE_STUDENT_ATTENDANCE = 100;
    private static final int CODE_PAYMENT = 200;
    private static final int CODE_SCORE = 300;
    private static final int CODE_MESSAGE = 400;

    private static final int CODE_STUDY_MATERIAL = 500;
    private static final int CODE_LIVE_CLASS = 501;
    private static final int CODE_HOMEWORK = 600;

    private static final int CODE_CIRCULAR = 700;

    private static final int CODE_STUDENT_MESSAGING = 800;

    private static final int CODE_DYNAMIC_CONTENT = 610;

    private static final int CODE_CAREER = 900;
    // staff
    private static final int CODE_STAFF_CIRCULAR = 601;
    private static final int CODE_STAFF_MESSAGING = 602;
    private static final int CODE_STAFF_ATTENDANCE = 603;

    private static final String VALUE_ATTENDANCE = "attendance";
    private static final String VALUE_PAYMENT = "payment";
    private static final String VALUE_CLASSUPDATE = "classupdate";
    private static final String VALUE_BULLETIN = "bulletin";
    private static final String VALUE_SCORE = "score";
    private static final String VALUE_MESSAGE = "message";

    /**
     * Name of the Intent extra that carries the payload's key to the opened screen; only the cases
     * that call putExtra set it.
     */
    private static final String NOTIFICATION_KEY = "key";
    private static final String NOTIFICATION_KEY_TYPE = "type";

    private static final String NOTIFICATION_KEY_TITLE = "title";
    private static final String NOTIFICATION_KEY_DESCRIPTION = "description";

    // only for payment
    private static final String NOTIFICATION_KEY_STUDENT_ID = "studentid";
    private static final String NOTIFICATION_KEY_AMOUNT = "amount";
    private static final String NOTIFICATION_KEY_STATUS = "status";


    /**
     * Reassigned at the start of every onMessageReceived call, so they describe the most recent
     * message only.
     */
    private Context context;
    private LocalDB localDB;
    private Bundle bundle;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Obtained when the service object is created, unlike the other fields, and only used to leave
     * a breadcrumb log for each message.
     */
    private FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();


    /**
     * Called with the message's data map; all routing depends on the exact string in the activity
     * entry, and a missing title, description or key arrives as null and is passed on unchanged.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        // A fresh bundle per message, so the analytics event at the end carries only this
        // message's content type.
        bundle = new Bundle();

        context = this;
        localDB = new LocalDB(context);
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        Map<String, String> data = remoteMessage.getData();

        MyUtils.logThis("Notification received notification data = " + data.toString());

        String activity = data.get("activity");
        String notificationTitle = data.get("title");
        String notificationDesription = data.get("description");
        String key = data.get("key");

        // The string concatenation turns any missing value into the text null, so the log line is
        // written even for incomplete payloads.
        crashlytics.log("snap activity=" + activity + " , title=" + notificationTitle + " , description=" + notificationDesription + " , key=" + key);

        // A null activity is stored as-is here, even though the switch below treats it as an empty
        // string.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, activity);
        Intent i;
        // Matching is exact and case-sensitive. Any value not listed here, or none, only logs, and
        // shows no notification.
        switch (activity == null ? "" : activity) {
            // Unlike most other cases, the title is shown as the collapsed text, with the fixed
            // heading above it; the expanded view still shows title and description.
            case "studentCircular":

                i = new Intent(context, UserCircularActivity.class);
                i.putExtra(NOTIFICATION_KEY,key);

                localDB.setNewData("circular");
                localDB.setString("circular", key);

                // Called only after setNewData and setString, so LocalDB is updated before the
                // notification is posted.
                showNotification("New Circular", notificationTitle, notificationTitle, notificationDesription, CODE_CIRCULAR, i);
                break;
            case "studyMaterial":
                i = new Intent(context, UserStudyMaterialsActivity.class);
                i.putExtra(NOTIFICATION_KEY,key);

                localDB.setNewData("studyMaterial");
                localDB.setString("studyMaterial", key);

                showNotification("New Study Material", notificationDesription, notificationTitle, notificationDesription, CODE_STUDY_MATERIAL, i);
                break;

            case "liveClass":
                i = new Intent(context, UserLiveClassActivity.class);
                i.putExtra(NOTIFICATION_KEY,key);

                localDB.setNewData("liveClass");
                localDB.setString("liveClass", key);

                showNotification("Live Class", notificationDesription, notificationTitle, notificationDesription, CODE_LIVE_CLASS, i);
                break;
            case "homework":
                i = new Intent(context, UserHomeworkActivity.class);
                i.putExtra(NOTIFICATION_KEY,key);

                localDB.setNewData("homework");
                localDB.setString("homework", key);

                showNotification("New Homework", notificationDesription, notificationTitle, notificationDesription, CODE_HOMEWORK, i);
                break;
            case "dynamicContent":
                i = new Intent(context, UserDynamicContentActivity.class);
                i.putExtra(NOTIFICATION_KEY,key);

                // Marks new data but stores no key, unlike the neighbouring cases, although the
                // key is still passed in the Intent.
                localDB.setNewData("dynamicContent");

                showNotification("New Article", notificationDesription, notificationTitle, notificationDesription, CODE_DYNAMIC_CONTENT, i);
                break;
            // Shares request code 800 with studentMessaging, but the two Intents target different
            // activities, so they still resolve to separate PendingIntents.
            case "studentQuery":
                i = new Intent(context, StudentQueryActivity.class);
                i.putExtra(NOTIFICATION_KEY,key);

                localDB.setNewData("studentMessaging");
                localDB.setString("studentMessaging", key);

                showNotification("New Query", notificationDesription, notificationTitle, notificationDesription, CODE_STUDENT_MESSAGING, i);
                break;
            // No key extra is added, so the calendar screen is opened without one.
            case "studentAttendance":
                i = new Intent(context, UserCalendarActivity.class);
                localDB.setNewData("studentAttendance");

                showNotification(notificationTitle, notificationDesription, notificationTitle, notificationDesription, CODE_STUDENT_ATTENDANCE, i);
                break;
            case "studentMessaging":
                i = new Intent(context, UserQueryActivity.class);
                i.putExtra(NOTIFICATION_KEY,key);

                localDB.setNewData("studentMessaging");
                localDB.setString("studentMessaging", key);

                showNotification(notificationTitle, notificationDesription, notificationTitle, notificationDesription, CODE_STUDENT_MESSAGING, i);
                break;

            // The payment case passes null for both long texts, so showNotification skips the
            // expanded style and shows only the title and description.
            case "payment":
                String studentId = data.get("studentid");
                String status = data.get("status");
                String amount = data.get("amount");
                MyUtils.logThis("description = " + notificationDesription);

                i = new Intent(context, FeeActivity.class);
                localDB.setNewData("payment");
                showNotification(notificationTitle, notificationDesription, null, null, CODE_PAYMENT, i);
                break;

            // The staff cases follow the student pattern but use their own LocalDB names and the
            // 601 to 603 request codes.
            case "staffCircular": // staff circular
                i=new Intent(context, StaffCircularActivity.class);
                i.putExtra(NOTIFICATION_KEY,key);

                localDB.setNewData("staffCircular");
                localDB.setString("staffCircular", key);

                showNotification("New Circular", notificationTitle, notificationTitle, notificationDesription, CODE_STAFF_CIRCULAR, i);
                break;

            case "staffAttendance": //staff attendance
                i = new Intent(context, CalendarStaffActivity.class);
                localDB.setNewData("staffAttendance");

                showNotification(notificationTitle, notificationDesription, notificationTitle, notificationDesription, CODE_STAFF_ATTENDANCE, i);
                break;

            default:
                // for invalid notification
                MyUtils.logThis("MyFirebaseMessagingService => invalid notification");
        }
        // Runs after the switch, so unmatched messages are still counted in analytics.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

    }


    /**
     * Builds and posts one notification whose tap opens intent. The title and message form the
     * collapsed view; longTitle and longMessage form an expanded view only when both are non-null.
     * It needs context to have been set by onMessageReceived.
     */
    private void showNotification(String title, String message, String longTitle, String longMessage, int code, Intent intent) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context.getApplicationContext(),"edu")
                        .setAutoCancel(true);

        // If a PendingIntent with the same code and an equal intent already exists, it is reused,
        // and FLAG_UPDATE_CURRENT gives it this intent's extras, such as the new key.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Together with setAutoCancel above, tapping the notification opens the target screen and
        // removes the notification.
        mBuilder.setContentIntent(resultPendingIntent);
        //Set the icon, content title and content text
        mBuilder.setSmallIcon(R.drawable.ic_notification_icon);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        // If either long text is null, no style is set, so the notification cannot expand; for
        // example, payment passes null, null.
        if (longTitle == null || longMessage == null) {
            // Do nothing
        } else {
            NotificationCompat.BigTextStyle style =
                    new NotificationCompat.BigTextStyle();

            style.setBigContentTitle(longTitle);
            style.bigText(longMessage);
            mBuilder.setStyle(style);
        }

        // The channel id edu is given to the builder and created below on Oreo and later; earlier
        // versions ignore the id.
        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);


        // use Channels for Oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Oreo and later the channel importance, not PRIORITY_MAX above, decides how
            // prominent the notification is; creating a channel that already exists with this id
            // does not produce a second channel.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("edu", "edu", importance);
            mNotificationManager.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId("edu");
        }
        // The notification id is always 0, so each new notification replaces whichever one from
        // this service is still shown.
        mNotificationManager.notify(0, mBuilder.build());
    }
}
