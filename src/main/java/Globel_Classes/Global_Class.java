package Globel_Classes;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Settings and fonts shared by the screens.
 */
public class Global_Class {

    /**
     * The backend's base URL, ending in a slash. The system property app.url points it elsewhere.
     */
    public static String APP_URL = System.getProperty("app.url", "http://localhost:8080/");

    public static Typeface getFont(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getFontSemiBold(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }
}
