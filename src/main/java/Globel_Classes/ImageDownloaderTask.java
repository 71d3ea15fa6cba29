package Globel_Classes;

import android.content.Context;

/**
 * Holds the Context of the screen that creates it, for image downloads. HistoryMenu keeps one and
 * starts no download through it.
 */
public class ImageDownloaderTask {

    Context context;

    public ImageDownloaderTask(Context context) {
        this.context = context;
    }
}
