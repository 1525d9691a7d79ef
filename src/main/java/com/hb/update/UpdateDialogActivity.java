/*
 * Activity that only sets a translucent, title-less theme after creation and adds no views.
 */
package com.hb.update;

import android.app.Activity;
import android.os.Bundle;

public class UpdateDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
    }


}
