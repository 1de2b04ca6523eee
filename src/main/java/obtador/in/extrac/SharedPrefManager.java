/*
 * Wraps one SharedPreferences file in a process-wide singleton that keeps a Gson-serialised User,
 * a session flag and a URL string under separate keys. getInstance stores the first Context it
 * receives in a static field, and later calls ignore their argument. logout clears every key at
 * once and starts LoginActivity.
 */
package obtador.in.extrac;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SharedPrefManager {

    private static final String SHARED_PREF_NAME = "volleyregisterlogin";
    private static final String KEY_USERNAME = "keyusername";
    private static final String KEY_PASS = "keygender";
    private static final String KEY_EMAIL = "keyemail";
    private static final String KEY_ID = "keyid";
    private static Context ctx;
    private static SharedPrefManager mInstance;

    private SharedPrefManager(Context context) {
        ctx = context;
    }

    public static synchronized SharedPrefManager getInstance(Context context){
        if(mInstance == null){
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    /**
     * Replaces the stored User as one JSON string. apply writes to disk asynchronously, but reads
     * in the same process see the new value straight away.
     */
    public void userLogin(User user){

        SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(user);
        editor.putString("USER", json);
        editor.apply();

    }

    /**
     * Gson.fromJson returns null for null input, so this is null when no user has been stored.
     */
    public User getUser(){
        SharedPreferences sharedPref= ctx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        String json = sharedPref.getString("USER", null);
        Gson gson = new Gson();
        return gson.fromJson(json, User.class);
    }
    /**
     * Defaults to false when the flag was never set or was cleared by logout.
     */
    public boolean isLoggedIn(){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return  sharedPreferences.getBoolean("SESSION",false);

    }

    /**
     * s must be non-null, since it is unboxed for putBoolean.
     */
    public void isLoggedIn(Boolean s){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("SESSION", s);
        editor.apply();
    }

    public void logout(){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
        ctx.startActivity(new Intent(ctx, LoginActivity.class));
    }

    public void url(String s){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("STRING", s);
        editor.apply();
    }

    /**
     * Returns null when no URL has been stored or after logout.
     */
    public String url(){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString("STRING", null);
    }

}
