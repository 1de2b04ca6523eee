/*
 * Shows the portal screens only to a signed-in user. onCreate checks SharedPrefManager's login
 * flag; when it is off, it starts LoginActivity and finishes before any layout is set. When signed
 * in, HomeFragment fills fragment_container without a back-stack entry, so Back on it leaves the
 * activity, while later screens arrive through change and stack up.
 */
package obtador.in.extrac;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import obtador.in.extrac.fragment.HomeFragment;

/**
 * Hosts the portal screens in one container, starting with HomeFragment; a signed-out user is
 * sent to LoginActivity.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SharedPrefManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            // Without this return, the layout and fragment would still be set up on a finishing
            // activity.
            return;
        }
        setContentView(R.layout.activity_main);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new HomeFragment()).commit();
    }

    /**
     * Replaces the shown fragment; Back returns to the previous one.
     */
    public void change(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.logout) {
            // The prefs are cleared before finish, so a later MainActivity sends the user back to
            // login.
            SharedPrefManager.getInstance(this).logout();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
