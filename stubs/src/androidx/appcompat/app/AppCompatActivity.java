// Stand-in for androidx.appcompat (not served here): hands on to the framework Activity.
package androidx.appcompat.app;

import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {

    /**
     * Returns the framework FragmentManager in this stub, unlike AndroidX, whose FragmentManager
     * is its own class.
     */
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
