/*
 * Fills the about screen's four labels from fixed constants. The layout is set first, then each
 * label is looked up by id and given its text.
 */
package com.zenvotec.droid.autoskola.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zenvotec.droid.autoskola.R;

public class AboutActivity extends Activity {

    private final static String WEB_SITE = "driving-school.example";
    private final static String EMAIL = "contact@driving-school.example";
    private final static String ADDRESS = "Sample Street 1\nBuilding 2\nSample City";
    private final static String TEL_FAX = "+000 00 000 000\n+000 00 000 001\n+000 00 000 002";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // initView must follow setContentView: findViewById only searches the inflated layout, so
        // earlier lookups return null and setText would throw.
        initView();
    }

    private void initView(){
        setText(R.id.website_value, WEB_SITE);
        setText(R.id.address_value, ADDRESS);
        setText(R.id.tel_fax_value, TEL_FAX);
        setText(R.id.email_value, EMAIL);
    }

    /**
     * The cast throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    private void setText(int resource, String text) {
        ((TextView) this.findViewById(resource)).setText(text);
    }
}
