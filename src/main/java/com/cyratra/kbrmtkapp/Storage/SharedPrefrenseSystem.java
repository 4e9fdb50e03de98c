/*
 * Caches seven string section switches from an AllowSystemModel in a preferences file separate
 * from the user profile, so clearing one leaves the other intact. SaveAllowSection writes them,
 * getAllowSection rebuilds the model with null for any key never saved, and clear empties the
 * file.
 */
package com.cyratra.kbrmtkapp.Storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyratra.kbrmtkapp.Model.AllowSystemModel;

public class SharedPrefrenseSystem {
    private static final String SHARED_PREF_NAME="KUBER_MATKA_PLAY_SYSTEM";
    private static SharedPrefrenseSystem mInstance;
    private Context context;

    public SharedPrefrenseSystem(Context context) {
        this.context = context;
    }

    /**
     * As with the profile store, the first context passed is kept; later calls return that
     * instance and ignore their argument.
     */
    public static synchronized SharedPrefrenseSystem getmInstance(Context context){
        if (mInstance==null){
            mInstance=new SharedPrefrenseSystem(context);
        }
        return mInstance;
    }

    public void SaveAllowSection(AllowSystemModel systemModel){
        SharedPreferences sharedPreferences=context.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putString("hss_id",systemModel.getHss_id());
        editor.putString("menu_section",systemModel.getMenu_section());
        editor.putString("starline_and_jackpot_section",systemModel.getStarline_and_jackpot_section());
        editor.putString("number_session",systemModel.getNumber_session());
        editor.putString("game_play_section",systemModel.getGame_play_section());
        editor.putString("wallet_system",systemModel.getWallet_system());
        editor.putString("app_id",systemModel.getApp_id());
        // apply makes the new values visible to getAllowSection immediately, even before the disk
        // write finishes.
        editor.apply();
    }

    public AllowSystemModel getAllowSection(){
        SharedPreferences sharedPreferences=context.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        // Keys are read back in the same order SaveAllowSection writes them. That order must stay
        // in step with AllowSystemModel's constructor.
        return new AllowSystemModel(
                sharedPreferences.getString("hss_id",null),
                sharedPreferences.getString("menu_section",null),
                sharedPreferences.getString("starline_and_jackpot_section",null),
                sharedPreferences.getString("number_session",null),
                sharedPreferences.getString("game_play_section",null),
                sharedPreferences.getString("wallet_system",null),
                sharedPreferences.getString("app_id",null)
        );
    }

    public void clear(){
        SharedPreferences sharedPreferences=context.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }
}
