/*
 * Holds app-wide strings: message-type and call-state tags, the extra_info values that
 * MyFirebaseMessagingService matches, chat delivery states and content types, and user presence
 * values. The name, base URL, app id and keys are not final, so any code may reassign them at
 * runtime.
 */
package com.cyratra.kbrmtkapp.SpecialClesses;

public class Variables {
    public static String app_name="KUBER MATKA PLAY";
    public static final String MSG_TYPE_MESSAGE_NOTIFY = "chatMessageUpdated";
    public static final String MSG_TYPE_SEEN_RECEIVER = "seenReceiver";
    public static final String MSG_TYPE_MESSAGE_RECEIVER = "msgReceiver";
    public static final String MSG_TYPE_MESSAGE_DELETE = "msgDelete";
    public static final String MSG_TYPE_DEVICE_RECEIVER = "deviceReceiver";
    public static final String MSG_TYPE_DEVICE_CHANGE = "deviceChange";

    public static final String MSG_TYPE_INCOMING_CALL = "inComingCall";
    public static final String MSG_TYPE_OUTGOING_CALL = "outGoingCall";
    public static final String MSG_TYPE_CALL_BUSY = "busy";
    public static final String MSG_TYPE_CALL_HOLD = "hold";

    /**
     * These must match the extra_info strings in incoming data messages exactly, since matching
     * uses case-sensitive equals; a value that matches none is dropped.
     */
    public static final String EXTRA_INFO_STATUS_CHANGE = "StatusChange";
    public static final String EXTRA_INFO_CHAT = "Chat";
    public static final String EXTRA_INFO_CALL = "Call";
    public static final String EXTRA_INFO_NORMAL = "notification";
    public static final String EXTRA_INFO_RESULT = "result";


    public static final String CHAT_SENT = "sent";
    public static final String CHAT_DELIVER = "deliver";
    public static final String CHAT_SEEN = "seen";
    public static final String CHAT_PENDING = "pending";
    public static final String CHAT_IS_REPLY = "isReply";
    public static final String CHAT_IS_REPLY_IMAGE = "isReplyImage";
    public static final String CHAT_TEXT = "text";
    public static final String CHAT_IMAGE = "image";

    public static final String USER_TYPING = "typing";
    public static final String USER_ONLINE = "online";
    public static final String USER_OFFLINE = "offline";



    public static  String  BaseUrl="http://localhost:8085/";

    /**
     * app_id and authorization_key are sent with every token registration in
     * MyFirebaseMessagingService.
     */
    public static String app_id="1";
    public static  String authorization_key="YOUR_FCM_SERVER_KEY";
    public static  String admin_auth_key="YOUR_FCM_SERVER_KEY";
}
