/*
 * Shows a fullscreen splash screen with the app version and loads question data when needed.
 * onPostCreate compares Util.getVersion with the data version stored in preferences. It starts a
 * QuestionLoaderTask only when the current version is newer. Progress is drawn from
 * SplashScreenUpdateEvents received on App.EVENT_BUS. Either a done event or skipping the load
 * enables tap-to-continue, which opens the main menu and finishes this screen. Bus registration
 * happens in onCreate and is undone in onDestroy.
 */
package com.zenvotec.droid.autoskola.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.common.eventbus.Subscribe;
import com.zenvotec.droid.autoskola.R;
import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.event.SplashScreenUpdateEvent;
import com.zenvotec.droid.autoskola.task.QuestionLoaderTask;
import com.zenvotec.droid.autoskola.util.Util;

public class SplashScreenActivity extends Activity implements View.OnClickListener {

    private TextView loadingProgress;
    private ProgressBar progressBar;
    private View root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; calling it after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_screen);

        loadingProgress = (TextView) findViewById(R.id.splash_loading_progress);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        root = findViewById(R.id.splash_root);

        TextView versionIndicator = (TextView) findViewById(R.id.version_indicator);
        versionIndicator.setText(getString(R.string.version) + " "  + getVersionName());
        // Registered in onCreate, before onPostCreate may start loading, so early progress events
        // are not missed.
        App.EVENT_BUS.register(this);
    }

    @Subscribe
    public void handleSplashScreenUpdateEvent(SplashScreenUpdateEvent event) {
        if(event.isDone()) {
            enableTouchingToExit();
        } else {
            // The max is taken from the first progress event only while it is still 0; a nonzero
            // max, for example one set in the layout, is kept.
            if (progressBar.getMax() == 0) {
                progressBar.setMax(event.getTotal());
            }

            // ProgressBar clamps the value to the range 0 to max.
            progressBar.setProgress(event.getProgress());
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        int loadedVersion = getApp().getPreferenceManager().getDataVersionLoaded();
        int currentVersion = Util.getVersion(this);
        // For example, stored data version 3 and app version 4 trigger a load; equal or lower
        // skips straight to tap-to-continue.
        if(currentVersion > loadedVersion) doLoading();
        else enableTouchingToExit();
    }

    private void doLoading() {
       QuestionLoaderTask loaderTask = new QuestionLoaderTask(getApp());
       loaderTask.execute();
    }

    public App getApp() {
        return (App) getApplication();
    }

    @Override
    public void onClick(View v) {
        // Reachable only after enableTouchingToExit has set this activity as the root's click
        // listener.
        Intent mainIntent = new Intent(this, MainMenuActivity.class);
        startActivity(mainIntent);
        // Finishing removes the splash from the back stack, so Back from the main menu does not
        // return here.
        finish();
    }

    private void enableTouchingToExit() {
        // Taps are ignored until this runs, so the user cannot leave while a load is still in
        // progress.
        root.setOnClickListener(this);
        loadingProgress.setText(getString(R.string.loading_complete_touch_to_continue));
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Returns versionName, or the "unknown" string when the package lookup fails.
     */
    public String getVersionName() {
        String versionName;

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            versionName = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = getString(R.string.unknown);
        }

        return versionName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.EVENT_BUS.unregister(this);
    }
}
