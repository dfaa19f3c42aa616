/*
 * Tests that MyService turns a posted notification into an Alert for the posting package and
 * leaves out system packages. Notifications are fed straight to onNotificationPosted, and the
 * started activity is read from the application's shadow through MainActivityTest.app.
 */
package me.galrafen.pushcatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    private static void post(MyService service, String pack) {
        // The package is given as both package and op package, with id 1, no tag, uid 1000 and
        // post time 0. Only the package varies between calls.
        service.onNotificationPosted(new StatusBarNotification(pack, pack, 1, null, 1000, 0,
                new Notification(), Process.myUserHandle(), null, 0));
    }

    @Test
    public void caughtNotificationStartsAlertWithThePostingPackage() {
        MyService service = Robolectric.setupService(MyService.class);
        post(service, "com.foo.mail");
        Intent alert = MainActivityTest.app().getNextStartedActivity();
        assertEquals(Alert.class.getName(), alert.getComponent().getClassName());
        assertEquals("com.foo.mail", alert.getStringExtra("mytitle"));
    }

    @Test
    public void systemPackagesAreLeftOut() {
        MyService service = Robolectric.setupService(MyService.class);
        // The empty name, android, the system UI and a name with com.android inside it must each
        // start nothing.
        for (String pack : new String[] {"", "android", "com.android.systemui", "org.com.android.x"}) {
            post(service, pack);
        }
        assertNull(MainActivityTest.app().getNextStartedActivity());
    }
}
