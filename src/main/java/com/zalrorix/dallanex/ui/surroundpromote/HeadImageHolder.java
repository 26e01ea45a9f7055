package com.zalrorix.dallanex.ui.surroundpromote;

import android.graphics.drawable.Drawable;

/** The signed-in user's head image, once loaded. */
public final class HeadImageHolder
{
    private static Drawable headImage;

    public static void setHeadImage(Drawable image)
    {
        headImage = image;
    }

    public static Drawable getHeadImage()
    {
        return headImage;
    }
}
