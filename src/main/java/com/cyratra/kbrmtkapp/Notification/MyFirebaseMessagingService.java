/*
 * Receives Firebase Cloud Messaging events. When a new token arrives, it is sent to the backend
 * with the saved user's id and email. Each incoming data message is routed by its "extra_info"
 * value. Result and general messages become a system notification drawn from a custom layout.
 * Status-change, chat and call messages are rebroadcast in-process through LocalBroadcastManager
 * on the "ChatReceiver" or "CallReceiver" action, for whatever component has registered for them.
 * A message with any other or missing extra_info is neither shown nor broadcast.
 */
package com.cyratra.kbrmtkapp.Notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.Model.ResultResponse;
import com.cyratra.kbrmtkapp.Model.User;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrense;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService  extends FirebaseMessagingService {
    /**
     * Set each time a token is registered, from the user stored in SharedPrefrense.
     */
    User user;
    @Override
    public void onNewToken(@NonNull String token) {
        // Forwards the token to the backend as soon as FCM issues it, before the superclass
        // handling runs.
        registerTokenInDatabase(token);
        super.onNewToken(token);
    }

    private void registerTokenInDatabase(String token){
        user = SharedPrefrense.getmInstance(getApplicationContext()).getUser();
        // Sends the user id as a string, the email, the token, and the app id and key from
        // Variables; enqueue runs the request off the calling thread, and both callbacks are
        // empty, so the outcome is ignored.
        Call<ResultResponse> call = NetworkClient.getmInstance().getApi().insertRegistrationToken(String.valueOf(user.getUr_id()),user.getEmail(),token, Variables.app_id,Variables.authorization_key);
        call.enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {}
            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {}
        });
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        // All fields come from the data payload, read with Map.get, so an absent key yields null
        // rather than an exception.
        String title = message.getData().get("title");
        String body = message.getData().get("msg");
        String chatId = message.getData().get("chatId");
        String senderToken = message.getData().get("senderToken");
        String receiverToken = message.getData().get("receiverToken");
        String extraInfo = message.getData().get("extra_info");


        // equals is called on the constant, so a null extraInfo matches no branch instead of
        // throwing.
        if(Variables.EXTRA_INFO_RESULT.equals(extraInfo)){
            showNotification(title,body);
        }else if(Variables.EXTRA_INFO_NORMAL.equals(extraInfo)){
            showNotificationAll(title,body);
        }else if(Variables.EXTRA_INFO_STATUS_CHANGE.equals(extraInfo)){
            // On the shared "ChatReceiver" action, the "title" extra here carries the StatusChange
            // constant itself and "msg" carries the payload title, so receivers can tell it apart
            // from a chat message by title or extra_info.
            Intent intent = new Intent("ChatReceiver");
            intent.putExtra("title",Variables.EXTRA_INFO_STATUS_CHANGE);
            intent.putExtra("senderToken",senderToken);
            intent.putExtra("receiverToken",receiverToken);
            intent.putExtra("chatId",chatId);
            intent.putExtra("msg",title);
            intent.putExtra("extra_info",extraInfo);
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);
        }
        else if(Variables.EXTRA_INFO_CHAT.equals(extraInfo)){
            Intent intent = new Intent("ChatReceiver");
            intent.putExtra("title",title);
            intent.putExtra("senderToken",senderToken);
            intent.putExtra("receiverToken",receiverToken);
            intent.putExtra("chatId",chatId);
            // Chat broadcasts put the payload title under "msg" as well; the payload body is not
            // forwarded.
            intent.putExtra("msg",title);
            intent.putExtra("extra_info",extraInfo);
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);
        }else if(Variables.EXTRA_INFO_CALL.equals(extraInfo)){
            // Call messages use their own action, carry the body as "msg" and include no chatId.
            Intent intent = new Intent("CallReceiver");
            intent.putExtra("title",title);
            intent.putExtra("msg",body);
            intent.putExtra("senderToken",senderToken);
            intent.putExtra("receiverToken",receiverToken);
            intent.putExtra("extra_info",extraInfo);
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);
        }
    super.onMessageReceived(message);
    }
    private void showNotification(String title, String body) {
        // Vibration timings in milliseconds: start at once, vibrate 1000, pause 500, vibrate 1000.
        long pattern[] = new long[] {0 ,1000,500,1000};
        String CHANNEL_ID = "MYKM_CHANNEL";// The id of the channel.

        NotificationManager notificationManager =  (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later require a channel; creating one with an id that already exists keeps
        // that channel's importance and vibration, so repeating this on each message leaves user
        // changes in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Your Notifications", importance);
            notificationChannel.setDescription("");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(pattern);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
// to display notification in DND Mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = notificationManager.getNotificationChannel(CHANNEL_ID);
            channel.canBypassDnd();
        }

        NotificationCompat.Builder builder=new NotificationCompat.Builder(this,CHANNEL_ID);

        // Current time in 12-hour form with an AM/PM marker, for example "03:45 PM".
        String notificationTime = (new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date()));

        // The same RemoteViews serves as both the collapsed and the expanded view, so expanding
        // the notification shows the same layout.
        RemoteViews collapsedView = new RemoteViews(getPackageName(), R.layout.notification_layout);
        collapsedView.setTextViewText(R.id.title, title.toUpperCase());
        collapsedView.setTextViewText(R.id.body, body);
        collapsedView.setTextViewText(R.id.notification_time,notificationTime);

        builder.setAutoCancel(true)
                .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setCustomContentView(collapsedView)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.logo)
                .setCustomBigContentView(collapsedView)
                .setAutoCancel(true);
        // The fixed id 1000 is also used by showNotificationAll, so each new notification replaces
        // whichever one from this service is still shown.
        notificationManager.notify(1000,builder.build());
    }

    /**
     * Same as showNotification except for the layout; it shares the channel and notification id.
     */
    private void showNotificationAll(String title, String body) {
        long pattern[] = new long[] {0 ,1000,500,1000};
        String CHANNEL_ID = "MYKM_CHANNEL";// The id of the channel.

        NotificationManager notificationManager =  (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Your Notifications", importance);
            notificationChannel.setDescription("");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(pattern);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
// to display notification in DND Mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = notificationManager.getNotificationChannel(CHANNEL_ID);
            channel.canBypassDnd();
        }

        NotificationCompat.Builder builder=new NotificationCompat.Builder(this,CHANNEL_ID);

        String notificationTime = (new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date()));

        // The only difference from showNotification is the notification_layout_all layout.
        RemoteViews collapsedView = new RemoteViews(getPackageName(), R.layout.notification_layout_all);
        collapsedView.setTextViewText(R.id.title, title.toUpperCase());
        collapsedView.setTextViewText(R.id.body, body);
        collapsedView.setTextViewText(R.id.notification_time,notificationTime);

        builder.setAutoCancel(true)
                .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setCustomContentView(collapsedView)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.logo)
                .setCustomBigContentView(collapsedView)
                .setAutoCancel(true);
        notificationManager.notify(1000,builder.build());
    }
}
