package com.zalnevan;

/**
 * The dormir screen of HistoryMenu.
 */
public class Routa extends Header_Fragment {
}
