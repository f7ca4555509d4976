/*
 * Checks that launching the app opens SplashScreenActivity and that its version indicator shows
 * the expected version label.
 */
package com.zenvotec.droid.autoskola;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.zenvotec.droid.autoskola.activity.SplashScreenActivity;
import com.zenvotec.droid.autoskola.host.Host;

import org.junit.Test;

public class LaunchTest extends Host {

    @Test
    public void launcherIsSplashScreenShowingVersion() throws Exception {
        Activity splash = launch().get();

        assertEquals(SplashScreenActivity.class, splash.getClass());
        assertEquals("Version 1.0", ((TextView) splash.findViewById(R.id.version_indicator)).getText().toString());
    }
}
