/*
 * Robolectric tests of MainActivity and the files it keeps: the slot list in LIST, the chosen
 * sound and a registration file. The static helpers here are shared with AlertTest and
 * MyServiceTest: writeList seeds the list, read returns a file's text, and context and app reach
 * the test application and its shadow. Each test seeds the list before start builds the activity,
 * because a start with no list writes a blank one and exits. Dialogs, toasts, started activities
 * and services are read back from Robolectric's shadows.
 */
package me.galrafen.pushcatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import com.sun.net.httpserver.HttpServer;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String LIST = "PushCatcherAppNames.dat";

    /** Writes the slot list: each slot "title,op", null for an empty slot, up to 10. */
    static void writeList(String... slots) throws IOException {
        // There are always ten slots, each followed by a comma, including the last. For example,
        // writeList("com.foo,3") gives "com.foo,3," followed by nine "Empty Slot,0," entries.
        // Arguments past the tenth are dropped.
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            list.append(i < slots.length && slots[i] != null ? slots[i] : "Empty Slot,0").append(',');
        }
        // MODE_PRIVATE replaces any earlier list rather than appending to it.
        try (FileOutputStream out = context().openFileOutput(LIST, Context.MODE_PRIVATE)) {
            out.write(list.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static String read(String file) throws IOException {
        try (FileInputStream in = context().openFileInput(file)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    static ShadowApplication app() {
        return shadowOf(context());
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static LinearLayout slots(MainActivity main) {
        return main.findViewById(R.id.MyPushListView);
    }

    @Before
    public void accessOn() {
        // Lists MyService as an enabled notification listener, so the app sees access granted
        // unless a test clears it.
        Settings.Secure.putString(context().getContentResolver(), "enabled_notification_listeners",
                "me.galrafen.pushcatcher/me.galrafen.pushcatcher.MyService");
    }

    @Test
    public void firstStartWritesBlankListThenShowsEmptySlotsAndPermissionNote() throws IOException {
        // Clearing access here is what brings up the "Please Note:" dialog checked at the end.
        Settings.Secure.putString(context().getContentResolver(), "enabled_notification_listeners", null);
        // No list exists yet, so the first start writes the blank list and exits.
        assertTrue(ExitTrap.exits(MainActivityTest::start));
        assertTrue(read(LIST).startsWith("Empty Slot,0,Empty Slot,0,"));

        MainActivity main = start();
        // The second start runs MyService, shows ten slot buttons and checks sound 1 by default.
        assertEquals(MyService.class.getName(), app().getNextStartedService().getComponent().getClassName());
        assertEquals(10, slots(main).getChildCount());
        assertEquals("Empty Slot", ((Button) slots(main).getChildAt(9)).getText().toString());
        assertTrue(((RadioButton) main.findViewById(R.id.rSound1)).isChecked());
        assertEquals("Please Note:", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void slotOptionsSaveTheOpAndDeleteEmptiesTheSlot() throws IOException {
        writeList("com.foo,3");
        MainActivity main = start();
        slots(main).getChildAt(0).performClick();
        // The options dialog title is the app name with its op in brackets. Item 1 saves op 1,
        // which the toast calls audible only.
        ShadowAlertDialog options = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("com.foo (3)", options.getTitle());
        options.clickOnItem(1);
        assertTrue(read(LIST).startsWith("com.foo,1,Empty Slot,0,"));
        assertEquals("com.foo = Audible only", ShadowToast.getTextOfLatestToast());

        slots(main).getChildAt(0).performClick();
        // Item 4 deletes: the slot is emptied, then the activity finishes and starts itself again
        // to redraw the list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertEquals("com.foo DELETED", ShadowToast.getTextOfLatestToast());
        assertFalse(read(LIST).contains("com.foo"));
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void soundChoiceSavesAndPlaysThatSound() throws IOException {
        // Media info is set so the shadow player can start the chosen sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        writeList();
        MainActivity main = start();
        main.findViewById(R.id.rSound3).performClick();
        // The choice is stored in the .snd file as its number alone.
        assertEquals("3", read("PushCatcherAppNames.snd"));
        assertEquals(R.raw.sound3, shadowOf(main.mp).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(main.mp).getState());
    }

    @Test
    public void clearWritesBlankListAndRestarts() throws IOException {
        writeList("com.foo,3", "com.bar,2");
        MainActivity main = start();
        // Clear saves a blank list and restarts the activity the same way delete does.
        main.findViewById(R.id.btnClearNotify).performClick();
        assertFalse(read(LIST).contains("com."));
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void testNotificationIsPosted() throws IOException {
        writeList();
        MainActivity main = start();
        main.findViewById(R.id.btnCreateNotify).performClick();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test notification is the first one the shadow manager holds.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("My Test Notification", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void notificationAccessStartsServiceAndOpensListenerSettings() throws IOException {
        writeList();
        MainActivity main = start();
        // Drops the service start made in onCreate, so the check below sees the one the button
        // makes.
        app().clearStartedServices();
        main.findViewById(R.id.btnListNotify).performClick();
        assertEquals(MyService.class.getName(), app().getNextStartedService().getComponent().getClassName());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void menuAboutShowsVersion() throws IOException {
        writeList();
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.about);
        assertEquals("Version : 1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void menuShareOpensChooserWithShareText() throws IOException {
        writeList();
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and its text is what gets
        // shared.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Push Catcher - "));
    }

    @Test
    public void menuExportNamesEveryCaughtApp() throws IOException {
        // Only slots 0 and 6 are used, so the export must name both and skip the empty slots
        // between them.
        writeList("com.one,3", null, null, null, null, null, "com.seven,2");
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.export);
        String export = ((Intent) shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(export.contains("com.one") && export.contains("com.seven"));
        assertFalse(export.contains("Empty Slot"));
    }

    @Test
    public void noFreeSlotsOffersProPageAndRefusesWrongCode() throws IOException {
        String[] full = new String[10];
        // Filling all ten slots with op 3 leaves no free slot.
        for (int i = 0; i < 10; i++) {
            full[i] = "com.app" + i + ",3";
        }
        writeList(full);
        MainActivity main = start();
        LinearLayout slots = slots(main);
        // With the list full, four views follow the ten slot buttons. Child 11 is an edit field
        // showing a fixed code, child 12 takes the entered code and child 13 submits it.
        assertEquals(14, slots.getChildCount());
        assertEquals("CD310567", ((EditText) slots.getChildAt(11)).getText().toString());

        // The view with id 200 opens the web page for the full version.
        main.findViewById(200).performClick();
        assertEquals("http://www.sampleworks.example/push-catcher.html",
                shadowOf(main).getNextStartedActivity().getDataString());

        ((EditText) slots.getChildAt(12)).setText("12345");
        // A wrong code keeps the activity open, writes no registration file and leaves MaxCnt at
        // ten slots.
        slots.getChildAt(13).performClick();
        assertFalse(main.isFinishing());
        assertFalse(main.getFileStreamPath("PushCatcher.reg").exists());
        assertEquals(10, main.MaxCnt);
    }

    @Test
    public void updateCheckAsksOnlyForANewerVersion() throws IOException {
        writeList();
        // The version is held in an array so the handler lambda reads the value the test changes
        // later.
        String[] served = {"1.2"};
        // A loopback server on port 80 answers the version file path with the text in served[0].
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/android/pushcatcher.txt", exchange -> {
            byte[] body = served[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            MainActivity main = start();
            // 1.2 is newer than the app's 1.1, so start asks to update. Pressing yes and idling
            // the looper opens the download link.
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("This version = 1.1\nNew version = 1.2\n\nWant to update?", shadowOf(ask).getMessage());
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("https://www.sampleworks.example/android/NTPushCatcher.apk",
                    shadowOf(main).getNextStartedActivity().getDataString());

            // Old dialogs are reset first, so serving the same version 1.1 can be shown to bring
            // up no dialog at all.
            ShadowAlertDialog.reset();
            served[0] = "1.1";
            start();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
