/*
 * Stand-in for appcompat's AppCompatActivity, which no registry reached here serves:
 * support-v4's FragmentActivity under the name that the app's activities extend, and nothing more.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
