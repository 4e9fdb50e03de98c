/*
 * A chat screen between the signed-in user and a fixed counterpart with id "0", whose token comes
 * from the admin endpoint and whose status is read as "admin". Startup resolves the conversation
 * id through getConId, and only that callback loads the messages, marks them seen and fetches the
 * counterpart's status. Outgoing text and Base64 images are added to the list at once, posted to
 * the server, and replaced by a fresh server load on success. Push tokens, the conversation id and
 * the pending reply are fields that the asynchronous callbacks fill and the server calls read.
 * While the activity is started, local "ChatReceiver" broadcasts trigger reloads or status text
 * changes.
 */
package com.cyratra.kbrmtkapp.Activitys.Chats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyratra.kbrmtkapp.Adapter.Chats.ChatAdapter;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.Model.ChatConversation.ChatModel;
import com.cyratra.kbrmtkapp.Model.ChatConversation.ChatModelList;
import com.cyratra.kbrmtkapp.Model.ResultResponse;
import com.cyratra.kbrmtkapp.Model.TokenModel;
import com.cyratra.kbrmtkapp.Model.User;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.ChatListener;
import com.cyratra.kbrmtkapp.Storage.ChatDatabase;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrense;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ChatListener so the adapter can call back into deleteChat for a message's action
 * sheet and gotoRecyclerView to jump to a quoted message; every adapter built here gets this
 * activity as that listener.
 */
public class ChatActivity extends AppCompatActivity implements ChatListener {

    TextView status;
    RelativeLayout go_back, attechment, camera;
    FloatingActionButton send_button;
    RecyclerView chat_recycler_view;
    /**
     * Backing list for the adapter: LoadChatMessage replaces it with the server's list,
     * sendMessage appends to it, and gotoRecyclerView searches it by chat id.
     */
    List<ChatModel> chatModelList;
    ChatAdapter chatAdapter;
    User user;
    EditText chat_message;
    SwipeRefreshLayout swipe_refresh;

    //Chat Database
    ChatDatabase mDatabase;

    /**
     * Token fields are written only from network callbacks (getSenderToken and getUserToken for
     * the sender, getReceiverToken for the receiver and its auth key), so each server call sends
     * whatever value is held when it is built, which is empty before the first answer.
     */
    String senderToken = "";
    String receiverToken = "";
    String receiverAuthKey = "";


    //REply Proparty
    RelativeLayout replySystem;
    TextView reply_chat;
    ImageView reply_close, reply_image;


    /**
     * Reply state is set by the reply action in deleteChat's sheet and is read and reset by
     * sendMessage or cleared by the close button.
     */
    boolean isReply = false;
    /**
     * Stays empty until getConId answers; getAdminStatus and seenChatMessage check for the empty
     * value before calling the server.
     */
    String conId= "";
    String replyChatId,replyChatMessage,replyChatType;

    /**
     * senderId is the current user's id and receiverId is fixed to "0", the same counterpart id
     * used in getConId and in the status payload.
     */
    String senderId= "";
    String receiverId= "";


    /**
     * Switches on the "title" extra: "msgReceiver" and "chatMessageUpdated" both reload the
     * conversation and mark it seen, while "StatusChange" maps the "msg" extra to the header text;
     * any other title or msg value changes nothing.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("title").equals("msgReceiver")) {

                LoadChatMessage(conId);
                seenChatMessage();
            }
            else  if (intent.getStringExtra("title").equals("chatMessageUpdated")) {
                LoadChatMessage(conId);
                seenChatMessage();
            }
            else if (intent.getStringExtra("title").equals("StatusChange")) {
                if (intent.getStringExtra("msg").equals("offline")) {
                    status.setText("Offline");
                }else if (intent.getStringExtra("msg").equals("online"))
                {
                    status.setText("Online");
                }else if (intent.getStringExtra("msg").equals("typing"))
                {
                    status.setText("typing...");
                }
            }
        }
    };

    /**
     * The camera and the gallery picker have their own request codes, read apart in
     * onActivityResult.
     */
    private static final int CAMERA_REQUEST_CODE = 100;
    private static final int GALLERY_REQUEST_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);


        // inits must run first, because every listener set up below uses the views it looks up.
        inits();
        // The stored user supplies the id behind senderId, the conversation lookup and the token
        // requests.
        user = SharedPrefrense.getmInstance(this).getUser();


        mDatabase = new ChatDatabase(this);

        chat_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        chatModelList = new ArrayList<ChatModel>();


         senderId = String.valueOf(user.getUr_id());
         receiverId = "0";


        // The first load, the seen update and the status follow once getConId has answered.
        getConId(user.getUr_id());

        // The three token requests run in parallel; getSenderToken and
        // getUserToken(user.getUr_id()) call the same endpoint and both write senderToken.
        getSenderToken();
        getReceiverToken();
        getUserToken(user.getUr_id());

        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once rather than when the reload answers, since
                // LoadChatMessage runs asynchronously and reports nothing back.
                swipe_refresh.setRefreshing(false);
                LoadChatMessage(conId);
            }
        });

        attechment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_GET_CONTENT limited to image MIME types is wrapped in a chooser; the
                // picked Uri arrives in onActivityResult under GALLERY_REQUEST_CODE.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Image"),
                        GALLERY_REQUEST_CODE);
            }
        });


        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No EXTRA_OUTPUT is given, which is why onActivityResult reads the result from
                // the "data" extra.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
            }
        });


        reply_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the quote and hides the bar; replyChatType is left as is, but sendMessage
                // reads it only while isReply is true.
                isReply = false;
                replyChatId = "";
                replyChatMessage = "";
                reply_chat.setText("");
                replySystem.setVisibility(View.GONE);
            }
        });


        chat_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The attachment and camera buttons show only while the input is empty, so typing
                // a first character hides them and deleting the last one shows them again.
                if (chat_message.getText().toString().equals("")) {
                    attechment.setVisibility(View.VISIBLE);
                    camera.setVisibility(View.VISIBLE);
                } else {
                    attechment.setVisibility(View.GONE);
                    camera.setVisibility(View.GONE);
                }
                // Every edit sends "typing" here and then "online" from afterTextChanged, so each
                // keystroke, and also the setText("") at the end of sendMessage, produces two
                // status notifications in that order.
                sendUserStatus("typing");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                sendUserStatus("online");
            }
        });


        send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the conversation lookup when the startup getConId has not filled conId;
                // this answer only stores the field and loads nothing.
                if (conId.equals("")) {
                    NetworkClient.getmInstance().getApi().getConId("0", String.valueOf(user.getUr_id())).enqueue(new Callback<ResultResponse>() {
                        @Override
                        public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                            if (response.body() != null) {
                                conId = response.body().getResponse();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultResponse> call, Throwable t) {

                        }
                    });
                }

                String message = chat_message.getText().toString();
                // Only a fully empty input is refused; text made only of spaces is sent.
                if (message.equals("")) {
                    Toast.makeText(ChatActivity.this, "Please Type Any Message", Toast.LENGTH_SHORT).show();
                } else {
                    sendMessage(message, "text");
                }
            }
        });

    }


    /**
     * Asks the server for the conversation between "0" and the given user. The load, the seen
     * update and the status request all need conId, so they are chained inside the callback. A
     * null body or a failure leaves conId empty and nothing is loaded.
     */
    private void getConId(int id) {
        NetworkClient.getmInstance().getApi().getConId("0", String.valueOf(id)).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                if (response.body() != null) {
                    conId = response.body().getResponse();
                    LoadChatMessage(conId);
                    seenChatMessage();
                    getAdminStatus();
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Shows the server's answer for the admin's status exactly as returned; with no conversation
     * id yet the header falls back to "Offline".
     */
    private void getAdminStatus() {
        if (!conId.equals("")) {
            NetworkClient.getmInstance().getApi().getPlayerStatus(conId,"admin").enqueue(new Callback<ResultResponse>() {
                @Override
                public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                    if (response.body() != null) {
                        status.setText(response.body().getResponse());
                    }
                }

                @Override
                public void onFailure(Call<ResultResponse> call, Throwable t) {

                }
            });
        }else {
            status.setText("Offline");
        }
    }



    /**
     * The parameter shadows the status TextView field, so inside this method status is the string
     * sent. For user 12 typing, the payload is
     * {"senderId":"12","receiverId":"0","status":"typing"}. It goes out with the title
     * "StatusChange", the same title the broadcast receiver turns into header text. The token
     * refreshes at the top only update the fields later, when their answers arrive.
     */
    private void sendUserStatus(String status) {

        getReceiverToken();
        getUserToken(user.getUr_id());


        JSONObject payload = new JSONObject();
        try {
            payload.put("senderId", String.valueOf(user.getUr_id()));
            payload.put("receiverId", "0");
            payload.put("status", status);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetworkClient.getmInstance().getApi().sendNotificationForSingling(status,
                payload.toString(),
                senderToken,
                receiverToken,
                "StatusChange").enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {

            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {

            }
        });


    }


    /**
     * Same request as getSenderToken but for any user id, and it logs nothing on failure.
     */
    private void getUserToken(int ur_id) {
        NetworkClient.getmInstance().getApi().getUserToken(String.valueOf(ur_id)).enqueue(new Callback<TokenModel>() {
            @Override
            public void onResponse(Call<TokenModel> call, Response<TokenModel> response) {
                if (response.body() != null) {
                    senderToken = response.body().getToken();
                }
            }

            @Override
            public void onFailure(Call<TokenModel> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches the admin's token and auth key together, storing both only when the body is
     * non-null.
     */
    private void getReceiverToken() {
        NetworkClient.getmInstance().getApi().getAdminToken(

        ).enqueue(new Callback<TokenModel>() {
            @Override
            public void onResponse(Call<TokenModel> call, Response<TokenModel> response) {
                if (response.body() != null) {
                    receiverToken = response.body().getToken();
                    receiverAuthKey = response.body().getAuth_key();
                }
            }

            @Override
            public void onFailure(Call<TokenModel> call, Throwable t) {

            }
        });

    }

    /**
     * Adds the message locally and redraws before posting it, so it shows at once. After the call
     * is enqueued, the reply fields, the reply bar, the attachment buttons and the input are
     * reset; the call has already been built with the old values.
     */
    private void sendMessage(String chatMessage, String chatType) {

        getReceiverToken();
        getSenderToken();


        // The same millisecond string serves as both the chat id and its timestamp.
        String chatId = String.valueOf(System.currentTimeMillis());

        // A text reply goes out as "isReply" ("isReplyImage" when quoting an image), carrying the
        // quote in isReply and the quoted message's id in replyChatId.
        if (isReply && chatType.equals("text")) {
            // A message of type "image" never becomes a reply: it takes the else branch, which
            // drops any pending quote before the model is built.
            chatType = replyChatType.equals("image") ? "isReplyImage" : "isReply";
        } else {
            replyChatId = "";
            replyChatMessage = "";
        }

        ChatModel chatModel = new ChatModel();
        chatModel.setChatId(chatId);
        chatModel.setSenderId(senderId);
        chatModel.setReceiverId(receiverId);
        chatModel.setChatType(chatType);
        chatModel.setChatMessage(chatMessage);
        chatModel.setChatCaption("");
        chatModel.setIsReply(replyChatMessage);
        chatModel.setReplyChatId(replyChatId);
        // The new message starts as seen by the sender and pending for the receiver, the same pair
        // passed to sendChats below.
        chatModel.setChatReceiverSeenStatus("pending");
        chatModel.setChatSenderSeenStatus("seen");
        chatModel.setChatTimeStamp(chatId);
        chatModel.setDeleteBy("");

        chatModelList.add(chatModel);
        LoadInAdapter();

        // String concatenation turns each field into a plain string argument. The title
        // "msgReceiver" matches the one the broadcast receiver treats as a new message.
        NetworkClient.getmInstance().getApi()
                .sendChats("" + conId,
                        "" + senderId,
                        "" + receiverId,
                        "" + chatType,
                        "" + chatMessage,
                        "",
                        "" + replyChatMessage,
                        "" + replyChatId,
                        "seen",
                        "pending",
                        "" + chatId,
                        "" + senderToken,
                        "" + receiverToken,
                        "Chat",
                        "msgReceiver",
                        "").enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                // Only a "success" answer triggers the reload that replaces the locally added
                // message. Any other answer is reported as not sent.
                if (response.body() != null && response.body().getResponse().equals("success")) {
                    LoadChatMessage(conId);
                } else {
                    Toast.makeText(ChatActivity.this, "Sorry ! Message Not Sent !", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                Toast.makeText(ChatActivity.this, "Sorry ! Message Not Sent !", Toast.LENGTH_SHORT).show();
            }
        });


        // Reply and input state is reset whatever the server later answers, so a failed send does
        // not bring back the typed text or the quote.
        replySystem.setVisibility(View.GONE);
        isReply = false;
        replyChatId = "";
        replyChatMessage = "";
        reply_chat.setText("");


        attechment.setVisibility(View.VISIBLE);
        camera.setVisibility(View.VISIBLE);

        chat_message.setText("");
    }

    //Load In Adapter Recyclear View
    private void LoadInAdapter() {
        // A new adapter is built on every call instead of notifying the old one, then the list
        // scrolls toward its end so the newest message is visible.
        chatAdapter = new ChatAdapter(this, chatModelList, this);
        chat_recycler_view.setAdapter(chatAdapter);
        chat_recycler_view.smoothScrollToPosition(chatModelList.size());
    }

    /**
     * The parameter shadows the conId field; every caller passes that field. A null body or a
     * failure leaves the current list and adapter untouched.
     */
    private void LoadChatMessage(String conId) {
        NetworkClient.getmInstance().getApi().getAllChats(conId).enqueue(new Callback<ChatModelList>() {
            @Override
            public void onResponse(Call<ChatModelList> call, Response<ChatModelList> response) {
                if (response.body() != null) {
                    // Empties the list the previous adapter holds, then points the field at the
                    // server's list, so later appends in sendMessage and searches in
                    // gotoRecyclerView use the new list.
                    chatModelList.clear();
                    chatModelList = response.body().getChatModelList();
                    chatAdapter = new ChatAdapter(ChatActivity.this, chatModelList, ChatActivity.this);
                    chat_recycler_view.setAdapter(chatAdapter);
                    chat_recycler_view.smoothScrollToPosition(chatModelList.size());
                }
            }

            @Override
            public void onFailure(Call<ChatModelList> call, Throwable t) {

            }
        });
    }


    /**
     * The adapter is rebuilt before scrolling, so the list matches chatModelList.
     */
    private void ChatScrollInAdapter(int pos) {
        chatAdapter = new ChatAdapter(this, chatModelList, this);
        chat_recycler_view.setAdapter(chatAdapter);
        chat_recycler_view.smoothScrollToPosition(pos);
    }

    /**
     * Looks up every view used by the listeners and callbacks; the view ids come from
     * activity_chat.
     */
    private void inits() {
        status = findViewById(R.id.status);
        go_back = findViewById(R.id.go_back);
        attechment = findViewById(R.id.attechment);
        camera = findViewById(R.id.camera);
        send_button = findViewById(R.id.send_button);
        chat_recycler_view = findViewById(R.id.chat_recycler_view);
        chat_message = findViewById(R.id.chat_message);
        swipe_refresh = findViewById(R.id.swipe_refresh);


        replySystem = findViewById(R.id.replySystem);
        reply_chat = findViewById(R.id.reply_chat);
        reply_close = findViewById(R.id.reply_close);
        reply_image =findViewById(R.id.reply_image);
    }



    /**
     * Marks the whole conversation as seen on the server once conId is known; the notification
     * title "chatMessageUpdated" is one of the two the broadcast receiver answers with a reload.
     */
    private void seenChatMessage() {
        getSenderToken();
        getReceiverToken();
        if (!conId.equals("")){
            NetworkClient.getmInstance().getApi().updateChatSeenStatusAll("" + conId,
                    "seen",
                    "" + senderToken,
                    "" + receiverToken,
                    "Chat",

                    "chatMessageUpdated",
                    "").enqueue(new Callback<ResultResponse>() {
                @Override
                public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {

                }

                @Override
                public void onFailure(Call<ResultResponse> call, Throwable t) {

                }
            });
        }


    }


    /**
     * Unlike getUserToken, a failure is logged under the tag "Error".
     */
    private void getSenderToken() {
        NetworkClient.getmInstance().getApi().getUserToken(String.valueOf(user.getUr_id())).enqueue(new Callback<TokenModel>() {
            @Override
            public void onResponse(Call<TokenModel> call, Response<TokenModel> response) {
                if (response.body() != null) {
                    senderToken = response.body().getToken();
                }
            }

            @Override
            public void onFailure(Call<TokenModel> call, Throwable t) {
                Log.d("Error", t.getMessage());
            }
        });
    }


    /**
     * Opens a bottom sheet with reply and delete actions for one message; the delete-for-both row
     * is shown only when deleteOption is exactly "both".
     */
    @Override
    public void deleteChat(String senderId, String receiverId, String timestamp, String chatType, String chatId, String chat_messages, String deleteOption) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View sheetview = getLayoutInflater().inflate(R.layout.delete_bottomsheet_diloag, null);
        bottomSheetDialog.setContentView(sheetview);


        RelativeLayout reply = bottomSheetDialog.findViewById(R.id.reply);
        RelativeLayout delete = bottomSheetDialog.findViewById(R.id.delete);
        RelativeLayout delete_both = bottomSheetDialog.findViewById(R.id.delete_both);


        if (deleteOption.equals("both")) {
            delete_both.setVisibility(View.VISIBLE);
        } else {
            delete_both.setVisibility(View.GONE);
        }

        bottomSheetDialog.show();

        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the quoted message's type, id and text for sendMessage. An image message's
                // text is its Base64 data, so the preview decodes it instead of showing it.
                isReply = true;
                replyChatType = chatType;
                replyChatId = chatId;
                replyChatMessage = chat_messages;
                replySystem.setVisibility(View.VISIBLE);

                if (chatType.equals("image")){
                    reply_chat.setVisibility(View.GONE);
                    reply_image.setVisibility(View.VISIBLE);
                    reply_image.setImageBitmap(convertBitmapImage(chat_messages));
                }else {
                    reply_chat.setVisibility(View.VISIBLE);
                    reply_image.setVisibility(View.GONE);
                    reply_chat.setText(chat_messages);
                }
                bottomSheetDialog.dismiss();
                chat_message.requestFocus();
                chat_message.setFocusable(true);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                // Both delete rows call DeleteChats with the same chat id and differ only in the
                // type string, "by" or "both".
                DeleteChats(chatId,"by");
            }
        });

        delete_both.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                DeleteChats(chatId,"both");
            }
        });

    }


    /**
     * Any answer, even one with a null body, triggers a reload; a failed call leaves the list as
     * it is.
     */
    private void DeleteChats(String id, String type){
        NetworkClient.getmInstance().getApi().deleteChat("" + id,
                "" + type,
                "" + senderToken,
                "" + receiverToken,
                "Chat",

                "chatMessageUpdated",
                "").enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                LoadChatMessage(conId);
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {

            }
        });
    }

    private Bitmap convertBitmapImage(String encodedImage){
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not a decodable image.
        byte[]bytes = Base64.decode(encodedImage,Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes,0,bytes.length);
    }

    @Override
    public void gotoRecyclerView(String chatId) {
        // Linear search by chat id: a match at index 3 rebuilds the adapter and scrolls to
        // position 3, and an id not in the list does nothing.
        for (int i = 0; i < chatModelList.size(); i++) {
            if (chatModelList.get(i).getChatId().equals(chatId)){
                ChatScrollInAdapter(i);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data)
    {
        super.onActivityResult(requestCode,
                resultCode,
                data);

        // Match the request code and make sure an image was picked
        if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK) {

            // If the stream cannot be opened, inputStream stays null; decodeStream then returns
            // null and the toast path below runs.
            Uri imageUri = data.getData();
            InputStream inputStream = null;
            try {
                inputStream = getContentResolver().openInputStream(imageUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Bitmap bitmapImage = BitmapFactory.decodeStream(inputStream);
            if (bitmapImage == null) {
                Toast.makeText(this, "Sorry ! Image Not Found !", Toast.LENGTH_SHORT).show();
                return;
            }
            // Images travel as Base64 text through the same sendMessage path, tagged "image".
            sendMessage(encodeImage(bitmapImage),"image");
        } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            // Without EXTRA_OUTPUT the camera returns a thumbnail bitmap in its "data" extra.
            sendMessage(encodeImage((Bitmap) data.getExtras().get("data")),"image");
        }
    }

    private String encodeImage(Bitmap bm)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100 keeps the image as sharp as possible; Base64.DEFAULT wraps lines,
        // and convertBitmapImage decodes with the same flag.
        bm.compress(Bitmap.CompressFormat.JPEG,100,baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so broadcasts only reach a visible activity
        // and are never delivered after the views have been hidden.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(broadcastReceiver, new IntentFilter("ChatReceiver"));
    }


    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(broadcastReceiver);

    }


}
