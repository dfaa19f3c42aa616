/*
 * Debug runner rather than a check: it starts MainActivity with a launcher intent and prints the
 * visible text of the screen and of every shown dialog. The first build may end in System.exit
 * when the app writes its blank list, so that build is wrapped in ExitTrap.exits and the activity
 * is built a second time.
 */
package me.galrafen.pushcatcher;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts MainActivity in Robolectric as Android's launcher does and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("me.galrafen.pushcatcher", MainActivity.class.getName());
        if (ExitTrap.exits(() -> Robolectric.buildActivity(MainActivity.class, launch).setup())) {
            System.out.println("[first start: the app wrote its blank list and exited; starting it again]");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("== screen");
        print(main.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Walks the tree depth first, printing each visible TextView (buttons and edit fields
     * included) as class name, text and hint. Visibility is checked on the view alone, so a
     * visible child of a hidden group still prints.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            System.out.println("[" + view.getClass().getSimpleName() + "] " + text.getText()
                    + (text.getHint() != null ? text.getHint() : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
