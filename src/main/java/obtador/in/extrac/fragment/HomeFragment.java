/*
 * Shows a home screen that greets the stored user by name, runs a clock and turns six views into
 * links. Views are looked up in onCreateView and listeners attached in onViewCreated, which runs
 * after it, so the fields are set before any listener is added. Each click builds a
 * WebViewFragment, whose web() appends the user's ID to a page path ending in "?a=", and passes it
 * to the hosting activity's change method.
 */
package obtador.in.extrac.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import obtador.in.extrac.MainActivity;
import obtador.in.extrac.R;
import obtador.in.extrac.SharedPrefManager;

public class HomeFragment extends Fragment {

    /**
     * The score and champ text views also act as click targets, not only as labels.
     */
    private TextView acadscore,acadplusscore,acadchamp,acadpluschamp,name;
    private View parentView,optionacad,optionacadplus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        parentView = inflater.inflate(R.layout.fragment_home, container, false);
        acadscore = parentView.findViewById(R.id.txtacadscore);
        acadplusscore = parentView.findViewById(R.id.txtacadplusscore);
        acadchamp = parentView.findViewById(R.id.txtacadchamp);
        acadpluschamp = parentView.findViewById(R.id.txtacadpluschamp);
        name= parentView.findViewById(R.id.name);
        optionacad = parentView.findViewById(R.id.optionacad);
        optionacadplus = parentView.findViewById(R.id.optionacadplus);
        TextClock textClock = parentView.findViewById(R.id.textClock);
        //set format
        textClock.setFormat12Hour(null);
        // With the 12-hour format null, TextClock falls back to this pattern in both system modes,
        // and "hh" with "a" still shows hours 01 to 12 plus an AM/PM marker, then weekday, month
        // and day.
        textClock.setFormat24Hour("hh:mm:ss a  EEE MMM d");
        // The stored user is dereferenced directly, so one must be saved before this view is
        // created.
        name.setText("HELLO, "+SharedPrefManager.getInstance(getContext()).getUser().getUname());


        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each listener casts the host to MainActivity, so this fragment only works inside that
        // activity.
        optionacad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).change(new WebViewFragment().web("acad.aspx?a="));

            }
        });
        optionacadplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).change(new WebViewFragment().web("acadplus.aspx?a="));

            }
        });
        acadscore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).change(new WebViewFragment().web("ACADscore.aspx?a="));

            }
        });
        acadplusscore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).change(new WebViewFragment().web("ACADplusscore.aspx?a="));

            }
        });
        acadchamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).change(new WebViewFragment().web("ACADCHAMP.aspx?a="));
            }
        });
        acadpluschamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).change(new WebViewFragment().web("ACADpluschamp.aspx?a="));
            }
        });
    }
}
