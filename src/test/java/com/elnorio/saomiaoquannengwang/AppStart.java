/*
 * Starts the local stub server, builds MainActivity under Robolectric with native graphics on a
 * 411x860 dp xxhdpi screen, and draws the decor view into a PNG under target. It then prints every
 * visible non-empty text, first from the activity window and then from each shown dialog. The
 * finally block stops the server even when a step throws.
 */
package com.elnorio.saomiaoquannengwang;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.LocalServer;

/**
 * The README's start: the app under Robolectric from MainActivity, with the local server running.
 * Writes target/main-screen.png and prints the texts on the first screen. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h860dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The condition is always true, so this is one 20 ms pass of the main looper, letting
            // posted work and server replies that have already arrived run before drawing.
            TestUtil.waitFor(() -> true);
            View root = activity.getWindow().getDecorView();
            // Sized to the decor view that setup has laid out. A zero width or height would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must already exist, or FileOutputStream throws.
            try (FileOutputStream out = new FileOutputStream(System.getProperty("user.dir") + "/target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            printTexts(root);
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                printTexts(dialog.getWindow().getDecorView());
            }
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // Skips INVISIBLE and GONE views together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Visits depth-first in child order, so texts print from top of the tree down.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
