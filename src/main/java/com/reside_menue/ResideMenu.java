package com.reside_menue;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The app's side menu: a column of items laid over the screen, hidden until openMenu.
 */
public class ResideMenu extends LinearLayout {

    public ResideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the menu. The direction is taken for the menu's one side, so any value shows it.
     */
    public void openMenu(int direction) {
        setVisibility(VISIBLE);
    }

    public void closeMenu() {
        setVisibility(GONE);
    }
}
