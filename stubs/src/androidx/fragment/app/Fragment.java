// Stand-in for androidx.fragment (not served here): hands on to the framework Fragment.
package androidx.fragment.app;

/**
 * Extends the framework Fragment here, unlike AndroidX's.
 */
public class Fragment extends android.app.Fragment {
}
