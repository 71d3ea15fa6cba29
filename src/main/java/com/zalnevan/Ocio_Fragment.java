package com.zalnevan;

import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * Holds banner, one ad banner of getAdBanner.php.
 */
public class Ocio_Fragment extends Fragment {

    /**
     * The banner's image URL and the web address its click opens.
     */
    public class banner implements Serializable {

        String banner, link;

        public banner(String banner, String link) {
            this.banner = banner;
            this.link = link;
        }
    }
}
