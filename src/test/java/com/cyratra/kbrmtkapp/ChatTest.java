/*
 * Drives the chat screen against the backend and checks what the app sent by reading the
 * conversation back through the same API. openHome logs the demo user in and records the user and
 * the id of their conversation with the admin side "0". adminSends posts messages as the admin,
 * and stored reads the server's list. openChat waits until the list holds the expected count and
 * the admin shows online. The seeded conversation holds two messages: the admin's welcome at
 * position 0 and one of the user's own at position 1. The refer and how-to-play screens and
 * ChatDatabase are also checked, the last one directly on its own tables.
 */
package com.cyratra.kbrmtkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Activitys.Chats.ChatActivity;
import com.cyratra.kbrmtkapp.Activitys.HomeActivity;
import com.cyratra.kbrmtkapp.Activitys.HowToPlayActivity;
import com.cyratra.kbrmtkapp.Activitys.RefferelActivity;
import com.cyratra.kbrmtkapp.Api.ApiService;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.Model.ChatConversation.ChatModel;
import com.cyratra.kbrmtkapp.Model.User;
import com.cyratra.kbrmtkapp.Notification.MyFirebaseMessagingService;
import com.cyratra.kbrmtkapp.Storage.ChatDatabase;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrense;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

/** Chat with the admin, refer a friend, how to play, the local chat store. */
public class ChatTest extends AppTestCase {
    /**
     * Text of the first message in the seeded conversation, as the later asserts on
     * stored().get(0) show.
     */
    private static final String WELCOME = "Welcome! Write here if you need help.";
    /**
     * Set by openHome; adminSends and stored need both user and conId, so openHome must run first.
     */
    private User user;
    private String conId;

    private static ApiService api() {
        return NetworkClient.getmInstance().getApi();
    }

    /** Opens the home as after a login, and notes the user and their conversation with the admin. */
    private HomeActivity openHome() throws Exception {
        HomeActivity home = startHome();
        user = SharedPrefrense.getmInstance(context()).getUser();
        // "0" is the admin side, matching the receiver id asserted on sent messages; the returned
        // id keys sendChats and getAllChats.
        conId = api().getConId("0", "" + user.getUr_id()).execute().body().getResponse();
        return home;
    }

    /** Opens the chat from the home once its messages and the admin's status have arrived. */
    private ChatActivity openChat(HomeActivity home, int messages) {
        home.findViewById(R.id.home_chat).performClick();
        ChatActivity chat = openNext(home, ChatActivity.class);
        // The list's adapter is replaced as answers arrive, so it is read again on every poll; the
        // count alone is not enough, and the status must also read "online".
        waitFor(() -> list(chat).getAdapter() != null && list(chat).getAdapter().getItemCount() == messages
                && text(chat, R.id.status).equals("online"));
        return chat;
    }

    private void adminSends(String chatId, String type, String message) throws Exception {
        // The message goes from "0" to the user, with the chatId given by the caller; later pushes
        // and replies refer to that id, such as "300" in the push test and "200" for the image.
        // The server must answer "success".
        assertEquals("success", api().sendChats(conId, "0", "" + user.getUr_id(), type, message, "", "", "",
                "seen", "pending", chatId, "", "", "Chat", "msgReceiver", "").execute().body().getResponse());
    }

    private List<ChatModel> stored() {
        try {
            // The checked exception is wrapped in AssertionError so this can run inside waitFor's
            // BooleanSupplier, which cannot throw.
            return api().getAllChats(conId).execute().body().getChatModelList();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private ChatModel storedLast() {
        List<ChatModel> all = stored();
        // Throws IndexOutOfBoundsException on an empty conversation.
        return all.get(all.size() - 1);
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.chat_recycler_view);
    }

    private static int count(Activity a) {
        return list(a).getAdapter().getItemCount();
    }

    private static View row(Activity a, int position) {
        return row(list(a), position);
    }

    private static String rowText(Activity a, int position, int id) {
        return text(row(a, position), id);
    }

    /** The message box (rows in the list above it reuse the id chat_message). */
    private static EditText box(Activity a) {
        // Found through the send button's parent, because a search from the activity could return
        // a row's chat_message first.
        return ((View) a.findViewById(R.id.send_button).getParent()).findViewById(R.id.chat_message);
    }

    private static void send(Activity a, String message) {
        box(a).setText(message);
        a.findViewById(R.id.send_button).performClick();
    }

    /** Long-presses a row and returns the sheet it opens. */
    private static Dialog pressRow(Activity a, int position) {
        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(row(a, position).performLongClick());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    private static String base64Png(Bitmap bitmap) {
        return Base64.encodeToString(png(bitmap), Base64.DEFAULT);
    }

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the width read back after a round trip equals the one encoded; the
        // quality 100 does not affect PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static Bitmap decoded(ChatModel chat) {
        // An image message carries the Base64 PNG as its text; DEFAULT matches the encoding used
        // in base64Png.
        byte[] bytes = Base64.decode(chat.getChatMessage(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void chatLoadsMarksSeenShowsStatusAndSendsText() throws Exception {
        HomeActivity home = openHome();
        // With the two seeded messages, this admin message (id "100") makes three, hence
        // openChat(home, 3).
        adminSends("100", "text", "Your deposit is approved");
        ChatActivity chat = openChat(home, 3);
        assertEquals("Your deposit is approved", rowText(chat, 2, R.id.chat_message));
        // Opening the chat marks the admin's message as seen on the server.
        waitFor(() -> stored().get(2).getChatReceiverSeenStatus().equals("seen"));

        send(chat, "When is the next result?");
        // shown at once, then replaced by the list as the stand-in stored it
        assertEquals(4, count(chat));
        assertEquals("When is the next result?", rowText(chat, 3, R.id.chat_message));
        assertEquals("", box(chat).getText().toString());
        // The adapter is captured so the wait below can detect when it is replaced by the reloaded
        // list.
        RecyclerView.Adapter<?> shown = list(chat).getAdapter();
        waitFor(() -> list(chat).getAdapter() != shown);
        // Still 4 after the reload: the row shown at once was replaced by the server's copy, not
        // duplicated.
        assertEquals(4, count(chat));
        ChatModel sent = storedLast();
        assertEquals("When is the next result?", sent.getChatMessage());
        assertEquals("text", sent.getChatType());
        assertEquals("" + user.getUr_id(), sent.getSenderId());
        assertEquals("0", sent.getReceiverId());
    }

    @Test
    public void emptyMessageGivesToastAndSendsNothing() throws Exception {
        // 2 is the seeded conversation.
        ChatActivity chat = openChat(openHome(), 2);
        send(chat, "");
        assertEquals("Please Type Any Message", ShadowToast.getTextOfLatestToast());
        // Nothing is added on the screen or on the server.
        assertEquals(2, count(chat));
        assertEquals(2, stored().size());
    }

    @Test
    public void longPressOffersReplyAndDeleteForBothOnlyOnOwnMessages() throws Exception {
        ChatActivity chat = openChat(openHome(), 2);
        // Row 1 is the user's own message, so all three actions show.
        Dialog own = pressRow(chat, 1);
        assertEquals(View.VISIBLE, own.findViewById(R.id.reply).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.delete).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.delete_both).getVisibility());
        // Deleting for both removes the message on the server too, leaving only the welcome, and
        // closes the sheet.
        own.findViewById(R.id.delete_both).performClick();
        assertFalse(own.isShowing());
        waitFor(() -> count(chat) == 1);
        assertEquals(WELCOME, stored().get(0).getChatMessage());

        Dialog admins = pressRow(chat, 0);
        // On the admin's message the delete-for-both action is hidden; the plain delete below
        // still empties the server's list.
        assertEquals(View.GONE, admins.findViewById(R.id.delete_both).getVisibility());
        admins.findViewById(R.id.delete).performClick();
        waitFor(() -> count(chat) == 0);
        assertTrue(stored().isEmpty());
    }

    @Test
    public void replyGoesOutWithTheQuoteAndTheRepliedId() throws Exception {
        HomeActivity home = openHome();
        // A blank 24x18 bitmap is encoded as Base64 PNG and sent as the admin's image message with
        // id "200".
        String chart = base64Png(Bitmap.createBitmap(24, 18, Bitmap.Config.ARGB_8888));
        adminSends("200", "image", chart);
        ChatActivity chat = openChat(home, 3);
        View bar = chat.findViewById(R.id.replySystem);
        assertEquals(View.GONE, bar.getVisibility());
        // The welcome's server id, for comparing with the reply's replyChatId.
        String welcomeId = stored().get(0).getChatId();

        // Choosing reply opens the reply bar with the quoted text.
        pressRow(chat, 0).findViewById(R.id.reply).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(WELCOME, text(chat, R.id.reply_chat));
        send(chat, "Thanks, got it");
        assertEquals(View.GONE, bar.getVisibility());
        waitFor(() -> count(chat) == 4 && stored().size() == 4);
        ChatModel reply = storedLast();
        // A text reply is sent with type isReply; the isReply field carries the quoted text, and
        // replyChatId carries the quoted message's id.
        assertEquals("isReply", reply.getChatType());
        assertEquals("Thanks, got it", reply.getChatMessage());
        assertEquals(WELCOME, reply.getIsReply());
        assertEquals(welcomeId, reply.getReplyChatId());
        waitFor(() -> rowText(chat, 3, R.id.is_reply_tv).equals(WELCOME));

        // Row 2 is the admin's image. Replying to it shows reply_image, is sent as isReplyImage,
        // puts the Base64 image itself in isReply, and uses replyChatId "200" from adminSends.
        pressRow(chat, 2).findViewById(R.id.reply).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.reply_image).getVisibility());
        send(chat, "Is this today's chart?");
        waitFor(() -> stored().size() == 5);
        ChatModel imageReply = storedLast();
        assertEquals("isReplyImage", imageReply.getChatType());
        assertEquals(chart, imageReply.getIsReply());
        assertEquals("200", imageReply.getReplyChatId());

        // after a reply the next message is plain again
        send(chat, "Ok");
        waitFor(() -> stored().size() == 6);
        assertEquals("text", storedLast().getChatType());
        assertEquals("", storedLast().getIsReply());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryAndCameraImagesAreSentAsBase64() throws Exception {
        ChatActivity chat = openChat(openHome(), 2);
        chat.findViewById(R.id.attechment).performClick();
        // The attachment button starts a chooser that wraps GET_CONTENT for images, for a result.
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // a picked image that cannot be opened is refused, and nothing is sent
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/gone.jpg")));
        assertEquals("Sorry ! Image Not Found !", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count(chat));
        // A 40x30 PNG is registered under a content uri so the picked image can be opened; the
        // sent message later decodes back to width 40.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(chat.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream(png(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))));
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        // The row appears at once, before the server has stored the message.
        assertEquals(3, count(chat));
        waitFor(() -> stored().size() == 3);
        assertEquals("image", storedLast().getChatType());
        assertEquals(40, decoded(storedLast()).getWidth());

        // the camera's own result: its "data" thumbnail
        chat.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Without EXTRA_OUTPUT the camera returns only a thumbnail in the "data" extra, which is
        // what is sent.
        assertFalse(capture.hasExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888)));
        waitFor(() -> stored().size() == 4 && count(chat) == 4);
        assertEquals("image", storedLast().getChatType());
        assertEquals(16, decoded(storedLast()).getWidth());
    }

    @Test
    public void serverErrorsLeaveTheChatOpenAndUnsentMessagesAreReported() throws Exception {
        HomeActivity home = openHome();
        // First round: the conversation id and both tokens fail with 500. The chat still opens,
        // and a send reports one failure toast.
        backend.failing.put("getConId", 500);
        backend.failing.put("getUserToken", 500);
        backend.failing.put("getAdminToken", 500);
        home.findViewById(R.id.home_chat).performClick();
        ChatActivity noConversation = openNext(home, ChatActivity.class);
        send(noConversation, "Hello?");
        // shownToastCount counts every toast since the test began, so the second round waits for
        // 2.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Sorry ! Message Not Sent !", ShadowToast.getTextOfLatestToast());

        backend.failing.clear();
        // Second round: the list and status fail with 500, and sendChats fails with code 0.
        backend.failing.put("getAllChats", 500);
        backend.failing.put("getPlayerStatus", 500);
        backend.failing.put("sendChats", 0);
        home.findViewById(R.id.home_chat).performClick();
        ChatActivity chat = openNext(home, ChatActivity.class);
        send(chat, "Hello again?");
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Sorry ! Message Not Sent !", ShadowToast.getTextOfLatestToast());
        backend.failing.clear();
        // The server still holds only the two seeded messages, so neither send was stored.
        assertEquals(2, stored().size());
    }

    @Test
    public void pushedChatBroadcastsReloadTheListOrUpdateTheStatus() throws Exception {
        ChatActivity chat = openChat(openHome(), 2);
        adminSends("300", "text", "Results are out");
        // The service is built by Robolectric and onMessageReceived is called directly, as a push
        // delivery would.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A push with title msgReceiver, extra_info Chat and the chatId of the message just sent
        // makes the open chat reload its list and mark that message seen.
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("title", "msgReceiver")
                .addData("extra_info", "Chat").addData("chatId", "300").build());
        waitFor(() -> count(chat) == 3 && storedLast().getChatReceiverSeenStatus().equals("seen"));
        assertEquals("Results are out", rowText(chat, 2, R.id.chat_message));

        // StatusChange pushes set the status line: "typing" shows "typing...", "offline" shows
        // "Offline".
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("title", "typing")
                .addData("extra_info", "StatusChange").build());
        waitFor(() -> text(chat, R.id.status).equals("typing..."));
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("title", "offline")
                .addData("extra_info", "StatusChange").build());
        waitFor(() -> text(chat, R.id.status).equals("Offline"));
    }

    @Test
    public void referShowsTheMobileAsCodeAndSharesTheInvite() throws Exception {
        HomeActivity home = openHome();
        home.findViewById(R.id.home_refer).performClick();
        RefferelActivity refer = openNext(home, RefferelActivity.class);
        // The refer code shown is the user's mobile number.
        assertEquals(user.getMobile(), text(refer, R.id.refer_codes));
        refer.findViewById(R.id.invite_btn).performClick();
        Intent chooser = shadowOf(refer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text ends with the refer code.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Refer Code : " + user.getMobile()));
    }

    @Test
    public void howToPlayShowsTheLinkAndOpensItInYouTube() throws Exception {
        HomeActivity home = openHome();
        home.findViewById(R.id.home_how_to_play).performClick();
        HowToPlayActivity howTo = openNext(home, HowToPlayActivity.class);
        // The link comes from the backend's how_to_play setting and shows once it is fetched.
        String link = backend.settings.get("how_to_play");
        waitFor(() -> text(howTo, R.id.link).equals(link));
        // a device without the YouTube app
        shadowOf(howTo.getApplication()).checkActivities(true);
        howTo.findViewById(R.id.link).performClick();
        assertEquals("YouTube App Not Found !", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));
        shadowOf(howTo.getApplication()).checkActivities(false);
        howTo.findViewById(R.id.link).performClick();
        Intent view = shadowOf(howTo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(link), view.getData());
        // The view intent is pinned to the YouTube package.
        assertEquals("com.google.android.youtube", view.getPackage());
    }

    @Test
    public void chatStoreKeepsTokensStatusAndChats() {
        // The database is empty at first, as the empty admin token below shows.
        ChatDatabase db = new ChatDatabase(context());
        // With no row, the token reads as "", not null.
        assertEquals("", db.getAdminToken());
        db.insertAdminStatus("admin-token", "online");
        assertEquals("admin-token", db.getAdminToken());
        assertEquals("online", db.getAdminStatus());
        db.insertUserStatus(1, "user-token", "online");
        assertEquals("user-token", db.getUserToken(1));
        // An unknown user also gives "".
        assertEquals("", db.getUserToken(2));

        // The argument order, as the assert below maps it, is: sender, receiver, type, message, an
        // empty value, isReply, replyChatId, sender seen, receiver seen, "key", time stamp.
        db.insertChatData("1", "0", "isReply", "Sure", "", "Welcome", "5", "seen", "pending", "key", "1700000000000");
        List<ChatModel> chats = db.getAllChatList();
        assertEquals(1, chats.size());
        ChatModel c = chats.get(0);
        // The chat id is assigned on insert and is only checked for non-null.
        assertNotNull(c.getChatId());
        assertEquals("1|0|isReply|Sure|Welcome|5|seen|pending|1700000000000", c.getSenderId() + "|" + c.getReceiverId()
                + "|" + c.getChatType() + "|" + c.getChatMessage() + "|" + c.getIsReply() + "|" + c.getReplyChatId()
                + "|" + c.getChatSenderSeenStatus() + "|" + c.getChatReceiverSeenStatus() + "|" + c.getChatTimeStamp());
        // This updates the receiver's seen status for messages from "1" to "0".
        db.updateChatSeenAll("1", "0", "seen");
        assertEquals("seen", db.getAllChatList().get(0).getChatReceiverSeenStatus());
        // The delete matches sender, receiver and time stamp.
        db.deleteChatMessage("1", "0", "1700000000000");
        assertTrue(db.getAllChatList().isEmpty());
    }

    @Test
    public void chatStoreRules() {
        ChatDatabase db = new ChatDatabase(context());
        // insert while the last token is empty, else update: the last row wins
        db.insertAdminStatus("", "offline");
        db.insertAdminStatus("t1", "online");
        assertEquals(2, rows(db, ChatDatabase.TABLE_ADMIN));
        assertEquals("online", db.getAdminStatus());
        db.insertAdminStatus("t2", "typing");
        assertEquals(2, rows(db, ChatDatabase.TABLE_ADMIN));
        assertEquals("t2", db.getAdminToken());
        assertEquals("typing", db.getAdminStatus());
        // user tokens: one row per user, updated in place
        db.insertUserStatus(1, "a", "online");
        db.insertUserStatus(2, "b", "online");
        db.insertUserStatus(1, "c", "offline");
        // Three inserts for two users leave two rows; user 1's second insert replaced "a" with
        // "c".
        assertEquals(2, rows(db, ChatDatabase.TABLE_USER_TOKEN));
        assertEquals("c", db.getUserToken(1));
        assertEquals("b", db.getUserToken(2));

        // seen and delete match sender, receiver (and time stamp), in that direction only
        db.insertChatData("1", "0", "text", "a", "", "", "", "seen", "pending", "", "100");
        db.insertChatData("0", "1", "text", "b", "", "", "", "seen", "pending", "", "100");
        db.insertChatData("1", "0", "text", "c", "", "", "", "seen", "pending", "", "200");
        // Only row a matches sender 1, receiver 0 and stamp 100; b has the same stamp but the
        // opposite direction.
        db.updateChatSeen("1", "0", "100", "seen");
        assertEquals("seen|pending|pending", seen(db));
        // Only b goes from 0 to 1, so only b becomes deliver.
        db.updateChatSeenAll("0", "1", "deliver");
        assertEquals("seen|deliver|pending", seen(db));
        // Removes a only; b and c stay in insertion order.
        db.deleteChatMessage("1", "0", "100");
        List<ChatModel> left = db.getAllChatList();
        assertEquals(2, left.size());
        assertEquals("b", left.get(0).getChatMessage());
        assertEquals("c", left.get(1).getChatMessage());
    }

    private static long rows(ChatDatabase db, String table) {
        // Counts the table's rows directly with DatabaseUtils.
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
    }

    private static String seen(ChatDatabase db) {
        // Joins the receiver statuses in list order with "|", e.g. "seen|pending|pending".
        StringBuilder s = new StringBuilder();
        for (ChatModel c : db.getAllChatList()) {
            s.append(s.length() == 0 ? "" : "|").append(c.getChatReceiverSeenStatus());
        }
        return s.toString();
    }
}
