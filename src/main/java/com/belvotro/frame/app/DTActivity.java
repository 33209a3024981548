package com.belvotro.frame.app;

import android.app.Activity;

/**
 * The library's base activity.
 */
public class DTActivity extends Activity {
}
