/*
 * Launches the main screen at a fixed 360 by 640 dp size, lets pending work run, then prints its
 * visible texts, saves a PNG screenshot and checks that the screen stayed open.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The start: launches MainActivity against the API server replacement, prints the texts on
 * screen and writes a screenshot to target/start/main.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTestCase {
    @Test
    public void launchesMainActivity() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // Thirty waits on an always-true check give queued loads repeated turns before the screen
        // is read.
        for (int i = 0; i < 30; i++) {
            waitFor(() -> true);
        }
        List<String> texts = visibleTexts(screen);
        System.out.println("Visible texts: " + texts);
        // Drawn at the decor view's laid-out size; native graphics mode makes the bitmap hold real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/start/main.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        assertFalse(activity.isFinishing());
    }
}
