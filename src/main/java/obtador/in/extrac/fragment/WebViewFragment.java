package obtador.in.extrac.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import obtador.in.extrac.R;
import obtador.in.extrac.SharedPrefManager;
import obtador.in.extrac.User;

/**
 * Shows one portal page, or a bundled error page, in a WebView with JavaScript enabled.
 */
public class WebViewFragment extends Fragment {

    private View parentView;
    private WebView webView;
    private ProgressBar pbar;
    private SwipeRefreshLayout refreshLayout;
    private  String query;
    private User user;



    /**
     * query starts as the stored URL until web() replaces it. user is read here so that web() can
     * append its ID.
     */
    public WebViewFragment() {
        query = SharedPrefManager.getInstance(getContext()).url();
        user=SharedPrefManager.getInstance(getContext()).getUser();
    }

    /**
     * Must be called before the view is created, since loadUrl reads query only once. Returns this
     * so the result can go straight into change().
     */
    public Fragment web(String link){
        query= link+user.getUserID();
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        parentView = inflater.inflate(R.layout.fragment_web_view, container, false);
        refreshLayout = parentView.findViewById(R.id.swipe);
        webView = parentView.findViewById(R.id.webView);
        pbar = parentView.findViewById(R.id.progress_bar);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setup webview
        webView.getSettings().setLoadsImagesAutomatically(true);     // load image
        webView.getSettings().setJavaScriptEnabled(true);            // use javascript
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);   // scroll bar style
        webView.setWebViewClient(new IndiWebViewClient());           // set webViewClient
        loadUrl();

    }

    // loading requested url
    private void loadUrl() {
        refreshLayout.setRefreshing(false);
        // The ping runs in the background; the page loads on the main thread once it answers.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... arg0) {
                return ping();
            }

            @Override
            protected void onPostExecute(Boolean online) {
                // query is appended to the portal base. Without a ping reply, the bundled error page
                // loads instead.
                if (online) webView.loadUrl("https://portal.example/"+query);
                else webView.loadUrl("file:///android_asset/error.html");
            }
        }.execute();
        // Logs the portal URL whichever page loads.
        Log.d("TAG_URL","https://portal.example/"+query);
    }

        private class IndiWebViewClient extends WebViewClient {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every link inside this WebView instead of opening a browser.
                view.loadUrl(url);          // loading all url in this webview
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Also runs for the bundled error page, so the progress bar is hidden either way.
                refreshLayout.setRefreshing(false);
                super.onPageFinished(view, url);
                pbar.setVisibility(View.GONE); // hide progress bar
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed page replaces the content with the error page; a failed image or
                // script leaves it.
                if (request.isForMainFrame()) webView.loadUrl("file:///android_asset/error.html"); // load error page on page load failed
            }
        }

        // check for network connection
        private boolean ping () {
            Runtime runtime = Runtime.getRuntime();
            try {
                // Waits on the calling thread until one ping exits. Exit code 0 means reachable,
                // and any exception counts as offline.
                Process process = runtime.exec("ping -c 1 google.com");
                int value = process.waitFor();
                process.destroy();
                return value == 0;
            } catch (Exception e) {
                return false;
            }
        }

}
