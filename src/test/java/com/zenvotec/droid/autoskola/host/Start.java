package com.zenvotec.droid.autoskola.host;

import android.app.Activity;

import com.zenvotec.droid.autoskola.R;

import org.junit.Test;

/**
 * Starts the app on its host (README: Start): the launcher activity, its first load, then a touch
 * through to the main menu, printing each screen.
 */
public class Start extends Host {

    @Test
    public void start() throws Exception {
        Activity splash = launch().get();
        System.out.println("== " + splash.getClass().getSimpleName() + "\n" + texts(splash.getWindow().getDecorView()));
        awaitLoaded(splash);
        System.out.println("== " + splash.getClass().getSimpleName() + "\n" + texts(splash.getWindow().getDecorView()));
        click(splash, R.id.splash_root);
        Activity menu = follow(splash, com.zenvotec.droid.autoskola.activity.MainMenuActivity.class).get();
        System.out.println("== " + menu.getClass().getSimpleName() + "\n" + texts(menu.getWindow().getDecorView()));
    }
}
