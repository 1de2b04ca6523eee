// Stand-in for androidx.swiperefreshlayout (not served here): a plain FrameLayout that shows no
// refresh spinner.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing in this stub, unlike AndroidX, where it shows or hides the refresh spinner.
     */
    public void setRefreshing(boolean refreshing) {
    }
}
