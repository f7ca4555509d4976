package com.zenvotec.droid.autoskola.host;

import android.app.Activity;

import com.zenvotec.droid.autoskola.R;
import com.zenvotec.droid.autoskola.activity.MainMenuActivity;

import org.junit.Test;

/**
 * Starts the app on its host (README: Start): the launcher activity, its first load, then a touch
 * through to the main menu, printing each screen.
 */
public class Start extends Host {

    @Test
    public void start() throws Exception {
        Activity splash = launch().get();
        awaitLoaded(splash);
        show(splash);
        click(splash, R.id.splash_root);
        show(follow(splash, MainMenuActivity.class).get());
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + "\n" + texts(screen.getWindow().getDecorView()));
    }
}
