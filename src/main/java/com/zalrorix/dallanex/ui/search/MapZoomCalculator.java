/*
 * Picks a map zoom level for a search distance in meters, adjusted for the display size. The
 * screen size is sorted into three classes by exact pixel dimensions, and each distance band maps
 * each class to a level. Larger levels are closer views.
 */
package com.zalrorix.dallanex.ui.search;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class MapZoomCalculator {
    private final int sizeSmall = 1;
    private final int sizeMedium = 2;
    private final int sizeLarge = 3;
    private Activity activity = null;

    public MapZoomCalculator(Activity activity) {
        this.activity = activity;
    }

    /**
     * Classifies by exact pixel size: 1 for 720 wide at 1280 or 1184 tall; 2 for 640x960, 540x960,
     * 480x854 or 480x800; 3 for any other size, including these sizes in landscape.
     */
    private int screenSizeClass() {
        DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        if ((screenHeight == 1280 && screenWidth == 720) || (screenHeight == 1184 && screenWidth == 720)) {
            return 1;
        }
        if ((screenHeight == 960 && screenWidth == 640) || ((screenHeight == 960 && screenWidth == 540) || ((screenHeight == 854 && screenWidth == 480) || (screenHeight == 800 && screenWidth == 480)))) {
            return 2;
        }
        return 3;
    }

    public final int getZoomLevel(String distance) {
        int distanceValue;
        // A null or empty distance counts as 3000. Any other string must parse as an int, or
        // Integer.valueOf throws NumberFormatException.
        if (distance == null || "".equals(distance)) {
            distanceValue = 3000;
        } else {
            distanceValue = Integer.valueOf(distance).intValue();
        }
        // Zero and negative values also fall into this nearest band.
        if (distanceValue <= 500) {
            return 17;
        }
        // e.g. "800" gives 17 on a class 1 screen and 16 on any other.
        if (distanceValue <= 1000 && distanceValue > 500) {
            switch (screenSizeClass()) {
                case 1:
                    return 17;
                default:
                    return 16;
            }
        } else if (distanceValue <= 1500 && distanceValue > 1000) {
            return 15;
        } else if (distanceValue <= 2500 && distanceValue > 1500) {
            // e.g. "2000" on a 480x800 screen (class 2) gives 14.
            switch (screenSizeClass()) {
                case 1:
                    return 15;
                case 2:
                    return 14;
                case 3:
                    return 14;
                default:
                    return 16;
            }
        } else if (distanceValue <= 3000 && distanceValue > 2500) {
            switch (screenSizeClass()) {
                case 1:
                    return 15;
                case 2:
                    return 14;
                case 3:
                    return 13;
                default:
                    return 16;
            }
        } else if (distanceValue <= 5000 && distanceValue > 3000) {
            switch (screenSizeClass()) {
                case 1:
                    return 14;
                case 2:
                    return 13;
                case 3:
                    return 13;
                default:
                    return 16;
            }
        } else if (distanceValue <= 7000 && distanceValue > 5000) {
            switch (screenSizeClass()) {
                case 1:
                    return 13;
                case 2:
                    return 13;
                case 3:
                    return 12;
                default:
                    return 16;
            }
        } else {
            // Any distance above 7000 gives 13 on class 1 screens and 12 on others.
            return screenSizeClass() == 1 ? 13 : 12;
        }
    }
}
