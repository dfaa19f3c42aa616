/*
 * Robolectric tests of the Alert screen that a caught notification opens, with the posting app's
 * name in the "mytitle" extra. Each test seeds the slot list file through
 * MainActivityTest.writeList, builds an Alert through alertFor, then checks the shown name, the
 * rewritten list, the media player in alert.mp and the shadow vibrator. An app not yet in the list
 * takes the first empty slot with op 3 but makes no sound or buzz. A listed app acts by its op,
 * and its alert repeats about every ten seconds until the alert is destroyed. Buttons and leaving
 * the screen are checked through ExitTrap, since they end in System.exit.
 */
package me.galrafen.pushcatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;
import java.io.IOException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class AlertTest {
    /**
     * setup() runs create, start and resume, so the returned alert has already acted on its title.
     */
    private static ActivityController<Alert> alertFor(String title) {
        return Robolectric.buildActivity(Alert.class, new Intent().putExtra("mytitle", title)).setup();
    }

    private static ShadowVibrator vibrator() {
        return shadowOf((Vibrator) MainActivityTest.context().getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Before
    public void soundsKnown() {
        // ShadowMediaPlayer needs media info for every source it plays; giving each source a 400
        // ms length and no preparation delay lets the alert's player start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    @Test
    public void newAppTakesFirstEmptySlotAndShowsNameAndTime() throws IOException {
        MainActivityTest.writeList("com.one,1", null, "com.three,1");
        Alert alert = alertFor("com.new").get();
        assertEquals("com.new", ((TextView) alert.findViewById(R.id.tv_name)).getText().toString());
        assertFalse(((TextView) alert.findViewById(R.id.tv_counter)).getText().toString().isEmpty());
        // The new title lands in slot 1, the first empty one, with op 3, and the other slots keep
        // their ops.
        assertTrue(MainActivityTest.read(MainActivityTest.LIST).startsWith("com.one,1,com.new,3,com.three,1,Empty Slot,0,"));
        assertNull(alert.mp);
        assertFalse(vibrator().isVibrating());
        assertFalse(alert.isFinishing());

        // With no list file at all, the alert still shows the title it was given.
        MainActivityTest.context().deleteFile(MainActivityTest.LIST);
        assertEquals("com.none", ((TextView) alertFor("com.none").get().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void listedAppActsByItsOp() throws IOException {
        MainActivityTest.writeList("com.off,0", "com.sound,1", "com.buzz,2", "com.both,3");
        assertTrue(alertFor("com.off").get().isFinishing());

        Alert sound = alertFor("com.sound").get();
        assertEquals(R.raw.sound1, shadowOf(sound.mp).getSourceResId());
        assertFalse(vibrator().isVibrating());

        Alert buzz = alertFor("com.buzz").get();
        assertNull(buzz.mp);
        assertTrue(vibrator().isVibrating());

        // Clears the vibration left by the buzz alert, so the vibration checked next can only come
        // from the alert with op 3.
        ShadowVibrator.reset();
        Alert both = alertFor("com.both").get();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(both.mp).getState());
        assertTrue(vibrator().isVibrating());
    }

    @Test
    public void alertRepeatsEveryTenSeconds() throws Exception {
        MainActivityTest.writeList("com.sound,1");
        Alert alert = alertFor("com.sound").get();
        Object first = alert.mp;
        ActivityController<Alert> closed = alertFor("com.sound");
        Object closedFirst = closed.get().mp;
        closed.pause().stop().destroy();
        // Waits past ten seconds of real time, then idles the main looper so the repeat queued
        // there runs; the destroyed alert's player must stay the same object.
        Thread.sleep(10500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, alert.mp);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(alert.mp).getState());
        assertSame(closedFirst, closed.get().mp);
    }

    @Test
    public void buttonsBackAndHome() throws IOException {
        MainActivityTest.writeList("com.foo,0");
        Alert alert = alertFor("com.bar").get();
        assertTrue(ExitTrap.exits(() -> alert.findViewById(R.id.ack_button).performClick()));

        Alert settings = alertFor("com.bar").get();
        assertTrue(ExitTrap.exits(() -> settings.findViewById(R.id.settings).performClick()));
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        ActivityController<Alert> home = alertFor("com.bar");
        // Back press is ignored, and only leaving the screen through onUserLeaveHint ends the app.
        home.get().onBackPressed();
        assertFalse(home.get().isFinishing());
        assertTrue(ExitTrap.exits(home::userLeaving));
    }
}
