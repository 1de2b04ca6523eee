/*
 * Signs a portal user in. signInClicked hands the typed ID and password to loginAsync, whose
 * background step calls callWebService.Calllogin and turns the reply into a User with Gson. Back
 * on the main thread, the task re-enables the button. It then either shows a toast, or stores the
 * user in SharedPrefManager, marks the session logged in, opens MainActivity and closes this
 * screen. The view fields are set in onCreate and read by the task, so onCreate must run before
 * any click.
 */
package obtador.in.extrac;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Portal sign-in: the login service answers the user as JSON, or with no user.
 */
public class LoginActivity extends AppCompatActivity {

    ProgressBar pbar;
    Button signIn;
    EditText txtUser,txtPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        pbar=findViewById(R.id.login_progress);
        signIn=findViewById(R.id.sign_in_button);
        txtUser=findViewById(R.id.userid);
        txtPass=findViewById(R.id.password);
    }

    public void signInClicked(View v){
        new loginAsync().execute(txtUser.getText().toString(),txtPass.getText().toString());
    }

    private class loginAsync extends AsyncTask<String, Integer, User>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stays off until onPostExecute, so a second tap cannot start another login while one
            // is running.
            signIn.setEnabled(false);
            pbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected User doInBackground(String... arg0) {
            String resp=new callWebService().Calllogin(arg0[0],arg0[1]);
            try {
                // An empty answer gives null; an error text is not JSON.
                return new Gson().fromJson(resp,User.class);
            } catch (JsonParseException e) {
                // A reply that is not a User goes the same way as a wrong password.
                return null;
            }
        }

        @Override
        protected void onPostExecute(User user) {
            pbar.setVisibility(View.INVISIBLE);
            signIn.setEnabled(true);
            if (user==null){
                Toast.makeText(LoginActivity.this,"Invalid User ID or Password",Toast.LENGTH_LONG).show();
                return;
            }
            SharedPrefManager.getInstance(LoginActivity.this).userLogin(user);
            SharedPrefManager.getInstance(LoginActivity.this).isLoggedIn(true);
            startActivity(new Intent(LoginActivity.this,MainActivity.class));
            finish();
        }
    }
}
