package Globel_Classes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapDownloader {

    /**
     * Downloads src and decodes it. Returns null when the download or the decoding fails.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            InputStream input = new URL(src).openStream();
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
