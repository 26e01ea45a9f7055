package com.zalrorix.dallanex;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceBuildTest {

    /** The launcher's layout comes from the resource apk, with the id the code looks up by number. */
    @Test
    public void launcherLayoutKeepsPinnedId() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.main_home, null);
        assertTrue(root.findViewById(2131166036) instanceof android.widget.ImageView);
    }
}
