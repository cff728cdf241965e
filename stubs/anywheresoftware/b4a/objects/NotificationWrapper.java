/*
 * Stand-in for the framework's notification object: builds an android.app.Notification on a
 * channel of the given importance.
 */
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
    private Notification.Builder builder;

    /** Starts a notification on a channel of that importance. */
    public void Initialize2(int importance) {
        Context context = BA.applicationContext;
        String channelId = "channel_" + importance;
        NotificationChannel channel = new NotificationChannel(channelId,
                context.getApplicationInfo().loadLabel(context.getPackageManager()), importance);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        builder = new Notification.Builder(context, channelId);
    }

    /** The small icon: the app drawable of that name. */
    public void setIcon(String drawableName) {
        Context context = BA.applicationContext;
        builder.setSmallIcon(context.getResources().getIdentifier(drawableName, "drawable",
                context.getPackageName()));
    }

    /** Title, text, and a tap that opens the activity class given. */
    public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) {
        Context context = BA.applicationContext;
        Intent intent = new Intent(context, (Class<?>) activity);
        builder.setContentTitle(title)
                .setContentText(body)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE));
    }

    public Notification getObject() {
        return builder.build();
    }
}
