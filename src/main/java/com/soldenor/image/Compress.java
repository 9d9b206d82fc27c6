/*
 * Compresses an image file on disk at quality 20 with the Compressor library and reports the
 * result either to a Unity game object or to the Java caller. setCompressImage first overwrites
 * the shared static listener and method names, so each reply goes to the names passed in that same
 * call.
 */
package com.soldenor.image;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

public class Compress {

    private static String CompressNativeListener = "ImageCompress";

    private static String completedMethod = "completedMethod";
    private static String errorMethod = "errorMethod";

    public static void setCompressImage(Activity context,String filePath,String nativeListener, String _completedMethod,String _errorMethod) {
        CompressNativeListener = nativeListener;
        completedMethod = _completedMethod;
        errorMethod = _errorMethod;
        try {
            File compressedImage = new Compressor(context)
                    .setQuality(20)
                    .compressToFile(new File(filePath));
            // On success the Unity method receives the compressed file's absolute path as its
            // single string argument, while a failure sends the exception message to the error
            // method instead.
            UnityPlayer.UnitySendMessage(CompressNativeListener, completedMethod,compressedImage.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(CompressNativeListener, errorMethod,e.getLocalizedMessage());
        }

    }

    /**
     * Same compression without Unity messaging; returns null when compression throws an
     * IOException, so callers must check for null.
     */
    public static File getCompressedFile(Activity context, String filePath) {
        File compressedImage = null;
        try {
             compressedImage = new Compressor(context)
                    .setQuality(20)
                    .compressToFile(new File(filePath));
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("IOException", "IOException : "+e.getLocalizedMessage());
        }
        return compressedImage;
    }
}
