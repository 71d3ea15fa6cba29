package com.zalnevan;

/**
 * The ver screen of HistoryMenu.
 */
public class History extends Header_Fragment {
}
