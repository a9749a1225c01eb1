/*
 * Posts the workout reminder notification when its broadcast arrives. On Android 8.0 and later it
 * creates a high-importance channel and builds against it; older versions set high priority on the
 * builder instead. Tapping opens Home_Activity above its parent stack and dismisses the
 * notification.
 */
package com.pelbetor.dailyarmworkoutfree;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent notificationIntent = new Intent(context, Home_Activity.class);

        final NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getText(R.string.Reminders);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Creating a channel that already exists with this id does not duplicate it, so this
            // is repeated on every alarm.
            NotificationChannel mChannel = new NotificationChannel("armFreeReminderID", name, importance);
            mNotificationManager.createNotificationChannel(mChannel);

            builder = new NotificationCompat.Builder(context, mChannel.getId());
        } else {
            // Create a new Notification
            builder = new NotificationCompat.Builder(context);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        builder.setCategory(NotificationCompat.CATEGORY_REMINDER);
        builder.setSmallIcon(R.drawable.notificationicon);
        builder.setColor(-55550);
        builder.setContentTitle(context.getResources().getString(R.string.arm_free_app_name));
        builder.setContentText(context.getResources().getString(R.string.Armreminderalertbody));

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(Home_Activity.class);
        stackBuilder.addNextIntent(notificationIntent);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 201411, so the
        // newest intent is used.
        PendingIntent pi = stackBuilder.getPendingIntent(201411, PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setAutoCancel(true);
        builder.setContentIntent(pi);

        NotificationManager notificationmanager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id makes each new reminder replace the previous one rather than stack.
        notificationmanager.notify(2014111, builder.build());
    }
}
