/*
 * Stores the logged-in user's profile as separate keys in one private preferences file and
 * rebuilds a User from them. SaveUser writes every field, isLoggedIn treats a stored uid other
 * than -1 as a session, and getUser reads the keys back with null or -1 defaults. clear removes
 * every key, after which isLoggedIn returns false. Callers can share one instance through
 * getmInstance.
 */
package com.cyratra.kbrmtkapp.Storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyratra.kbrmtkapp.Model.User;

public class SharedPrefrense {
    private static final String SHARED_PREF_NAME="KUBER_MATKA_PLAY_GAMES_SERCURITY";
    private static SharedPrefrense mInstance;
    private Context context;

    public SharedPrefrense(Context context) {
        this.context = context;
    }

    /**
     * The first context passed is kept for the life of the process. Later calls return the same
     * instance and ignore their argument.
     */
    public static synchronized SharedPrefrense getmInstance(Context context){
        if (mInstance==null){
            mInstance=new SharedPrefrense(context);
        }
        return mInstance;
    }

    public void SaveUser(User user){
        SharedPreferences sharedPreferences=context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        // uid is the only int key and the one isLoggedIn checks.
        editor.putInt("uid",user.getUr_id());
        editor.putString("userid",user.getUserid());
        editor.putString("password",user.getPassword());
        editor.putString("fname",user.getFname());
        editor.putString("lname",user.getLname());
        editor.putString("mobile",user.getMobile());
        editor.putString("email",user.getEmail());
        editor.putString("bank_ac",user.getBank_ac());
        editor.putString("ifsc_code",user.getIfsc_code());
        editor.putString("bank_name",user.getBank_name());
        editor.putString("holder_name",user.getHolder_name());
        editor.putString("paytm",user.getPaytm());
        editor.putString("phon_pe",user.getPhon_pe());
        editor.putString("google_pay",user.getGoogle_pay());
        editor.putString("address",user.getAddress());
        editor.putString("city",user.getCity());
        editor.putString("pincode",user.getPincode());
        editor.putString("user_status",user.getUser_status());
        editor.putString("deviceId",user.getDeviceId());
        editor.putString("mpin",user.getMpin());
        // apply updates the in-memory values at once and writes to disk in the background, so
        // isLoggedIn sees the new uid straight away.
        editor.apply();
    }

    public boolean isLoggedIn(){
        SharedPreferences sharedPreferences=context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // A user saved with uid -1 would look the same as no user at all.
        if (sharedPreferences.getInt("uid",-1)!=-1){
            return true;
        }else{
            return false;
        }
    }

    public User getUser(){
        SharedPreferences sharedPreferences=context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // The argument order differs from SaveUser's write order, since mobile and email come
        // before fname and lname. It must follow the User constructor's parameters. If nothing was
        // ever saved, the result holds all nulls and uid -1.
        return new User(
                sharedPreferences.getString("userid",null),
                sharedPreferences.getString("password",null),
                sharedPreferences.getString("mobile",null),
                sharedPreferences.getString("email",null),
                sharedPreferences.getString("fname",null),
                sharedPreferences.getString("lname",null),
                sharedPreferences.getString("bank_ac",null),
                sharedPreferences.getString("ifsc_code",null),
                sharedPreferences.getString("bank_name",null),
                sharedPreferences.getString("holder_name",null),
                sharedPreferences.getString("paytm",null),
                sharedPreferences.getString("phon_pe",null),
                sharedPreferences.getString("google_pay",null),
                sharedPreferences.getString("address",null),
                sharedPreferences.getString("city",null),
                sharedPreferences.getString("pincode",null),
                sharedPreferences.getString("user_status",null),
                sharedPreferences.getString("deviceId",null),
                sharedPreferences.getString("mpin",null),
                sharedPreferences.getInt("uid",-1)
        );
    }

    public void clear(){
        SharedPreferences sharedPreferences=context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }
}
