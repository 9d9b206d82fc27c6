/*
 * Checks that the compressor writes a smaller JPEG of the same width into the cache's images
 * folder and reports the outcome to a Unity object. Each test starts from a 400×400 noise photo in
 * the files directory. Stdout is captured because the Unity stub prints every message it sends, so
 * the captured text is exactly what the Unity object would receive.
 */
package com.soldenor.image;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.*;
import java.util.Random;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressTest {

    private final ByteArrayOutputStream unity = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final File photo = new File(activity.getFilesDir(), "photo.jpg");
    private final File compressed = new File(activity.getCacheDir(), "images/photo.jpg");

    @Before
    public void setUp() throws IOException {
        // Seed 7 makes the noise identical on every run, and OR-ing in 0xFF000000 makes every
        // pixel fully opaque. Noise saved at quality 100 yields a large file, which leaves room
        // for the compressed copy to come out smaller.
        int[] noise = new Random(7).ints(400 * 400).map(c -> c | 0xFF000000).toArray();
        try (FileOutputStream stream = new FileOutputStream(photo)) {
            Bitmap.createBitmap(noise, 400, 400, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 100, stream);
        }
        // Must come after the photo is written, so that only output from the code under test lands
        // in the buffer.
        System.setOut(new PrintStream(unity, true));
    }

    @After
    public void tearDown() {
        // Restores the real stdout so that later tests print normally.
        System.setOut(stdout);
    }

    @Test
    public void sendsCompressedPhotoToUnityObject() {
        Compress.setCompressImage(activity, photo.getPath(), "Gallery", "OnCompressed", "OnFailed");

        assertEquals("UnitySendMessage Gallery.OnCompressed: " + compressed.getAbsolutePath(),
                unity.toString().trim());
        assertEquals(400, BitmapFactory.decodeFile(compressed.getPath()).getWidth());
        assertTrue(compressed.length() < photo.length());
    }

    @Test
    public void getCompressedFileReturnsCompressedPhoto() {
        // Without a Unity object, the direct call writes to and returns the same cache path that
        // the Unity message reports.
        assertEquals(compressed, Compress.getCompressedFile(activity, photo.getPath()));
        assertTrue(compressed.length() < photo.length());
    }

    @Test
    public void missingPhotoGoesToErrorMethod() {
        String missing = new File(activity.getFilesDir(), "gone/none.jpg").getPath();
        Compress.setCompressImage(activity, missing, "Gallery", "OnCompressed", "OnFailed");

        String sent = unity.toString();
        // The check uses startsWith because the failure message continues past the path with error
        // detail.
        assertTrue(sent, sent.startsWith("UnitySendMessage Gallery.OnFailed: " + missing));
        assertFalse(sent.contains("OnCompressed"));
        // A missing source produces no file, so the direct call returns null.
        assertNull(Compress.getCompressedFile(activity, missing));
    }
}
