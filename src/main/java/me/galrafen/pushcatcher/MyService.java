/*
 * Listens for posted notifications and, for each one from a non-system package, opens the Alert
 * activity with the posting package's name in the "mytitle" extra.
 */
package me.galrafen.pushcatcher;

import android.content.Context;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

public class MyService extends NotificationListenerService {
    Context context;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        getSystemService(Context.NOTIFICATION_SERVICE);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String pack = sbn.getPackageName();

        // Skips empty package names, the "android" package and any name containing "com.android".
        if (!TextUtils.isEmpty(pack) && !pack.equals("android") && !pack.contains("com.android")) {

            Intent intent = new Intent();
            intent.setClassName(getApplicationContext(), "me.galrafen.pushcatcher.Alert");
            // Required because the activity is started from a service rather than from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("mytitle", pack);
            startActivity(intent);

        }

    }
}
