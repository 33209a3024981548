package com.belvotro.frame.app;

import android.support.v4.app.FragmentActivity;

/**
 * The library's base activity for screens made of fragments.
 */
public class DTFragmentActivity extends FragmentActivity {
}
