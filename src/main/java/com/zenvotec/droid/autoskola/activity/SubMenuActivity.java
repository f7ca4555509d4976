/*
 * Shows the list of tests in a RecyclerView filled by a TestListAdapter, which is built from the
 * App and this activity.
 */
package com.zenvotec.droid.autoskola.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenvotec.droid.autoskola.R;
import com.zenvotec.droid.autoskola.adapter.TestListAdapter;
import com.zenvotec.droid.autoskola.app.App;

public class SubMenuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_menu);
        initLayout();
    }

    private void initLayout() {
        RecyclerView testList = (RecyclerView) findViewById(R.id.test_list);
        // DefaultItemAnimator animates rows as they are added, removed or changed.
        testList.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager  recyclerLayoutManager = new LinearLayoutManager(SubMenuActivity.this);
        // RecyclerView lays out no items without a layout manager; a LinearLayoutManager with no
        // orientation given stacks rows vertically.
        testList.setLayoutManager(recyclerLayoutManager);
        // The adapter is given this activity as well as the App, so it has an activity context to
        // work with.
        RecyclerView.Adapter  recyclerViewAdapter = new TestListAdapter(getApp(), this);
        testList.setAdapter(recyclerViewAdapter);
    }

    private App getApp() {
        return (App)getApplication();
    }
}
