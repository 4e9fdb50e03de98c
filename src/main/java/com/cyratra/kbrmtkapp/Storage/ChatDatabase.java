/*
 * Keeps a local SQLite store with three tables: chat messages, one admin token with its status,
 * and per-user tokens keyed by ur_id. The open-helper base creates the tables through onCreate on
 * first open and rebuilds them all in onUpgrade, so raising the version passed to the constructor
 * wipes stored chats and tokens. The token writers first read the current token and then choose
 * between insert and update. The matching getters return the value from the last row read, or an
 * empty string when no row exists. Chat rows are found for seen updates and deletes by sender,
 * receiver and timestamp, not by chatId.
 */
package com.cyratra.kbrmtkapp.Storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyratra.kbrmtkapp.Model.ChatConversation.ChatModel;

import java.util.ArrayList;
import java.util.List;

public class ChatDatabase extends SQLiteOpenHelper {
    public static final  String DATABASE_NAME="KgChatDb";
    public static final String TABLE_CHAT="tblChat";
    public static final String TABLE_ADMIN="tblAdmin";
    public static final String TABLE_USER_TOKEN="tblUserToken";


    public ChatDatabase(Context context){
        // Version 1 is passed here; raising it makes the framework call onUpgrade on databases
        // that already exist.
        super(context, DATABASE_NAME, null, 1);
    }

    public void onCreate(SQLiteDatabase db) {

        // Column order matters because the readers below fetch by position: senderId is index 1,
        // auth_key index 10 and chatTimeStamp index 11.
        db.execSQL("CREATE TABLE " + TABLE_CHAT + "(" +
                "chatId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "senderId INTEGER, " +
                "receiverId INTEGER, " +
                "chatType TEXT, " +
                "chatMessage TEXT, " +
                "chatCaption TEXT, " +
                " isReply TEXT, " +
                "replyChatId INTEGER, " +
                "chatSenderSeenStatus TEXT, " +
                "chatReceiverSeenStatus TEXT, " +
                "auth_key TEXT, " +
                "chatTimeStamp TEXT)");

        // adminToken sits at index 2 and status at index 3, which is what getAdminToken and
        // getAdminStatus read.
        db.execSQL("CREATE TABLE " + TABLE_ADMIN + "(" +
                "adId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "adminId INTEGER, " +
                "adminToken TEXT, " +
                "status TEXT)");

        // As with the admin table, token is index 2 and status index 3 for the by-position reads.
        db.execSQL("CREATE TABLE " + TABLE_USER_TOKEN + "(" +
                "uId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "ur_id INTEGER, " +
                "token TEXT, " +
                "status TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Each table is dropped before onCreate runs again, so every stored chat, admin and user
        // token row is lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_CHAT);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_ADMIN);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_USER_TOKEN);
        onCreate(db);
    }

    /**
     * Chooses insert or update from the last row's adminToken. With an empty table tempToken stays
     * "" and one row with adminId 0 is inserted. Once a non-empty token is stored, later calls
     * rewrite that row in place. The method returns true in every case.
     */
    public boolean insertAdminStatus(String token,String status){
        String tempToken="";
        Cursor cursor=this.getReadableDatabase().rawQuery("SELECT * FROM "+TABLE_ADMIN,null);
        if (cursor.moveToFirst()){
            do {
                tempToken=cursor.getString(2);
            }while (cursor.moveToNext());
        }
        cursor.close();
        if (tempToken.equals("")){
            SQLiteDatabase db=this.getWritableDatabase();
            ContentValues values=new ContentValues();
            // The string "0" goes into an INTEGER column, so SQLite's type affinity stores integer
            // 0, which the update's WHERE adminId=0 then matches.
            values.put("adminId","0");
            values.put("adminToken",token);
            values.put("status", status);
            db.insert(TABLE_ADMIN,null,values);
        }else {
            // The admin row is stored with adminId 0
            this.getWritableDatabase().execSQL("UPDATE "+TABLE_ADMIN+" SET adminToken=?, status=? WHERE adminId=0",new Object[]{token,status});
        }
        return true;
    }

    public String getAdminStatus(){
        String tempStatus="";
        Cursor cursor=this.getReadableDatabase().rawQuery("SELECT * FROM "+TABLE_ADMIN,null);
        if (cursor.moveToFirst()){
            do {
                // Index 3 is status. When there are several rows, the loop leaves the last row's
                // value.
                tempStatus=cursor.getString(3);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return tempStatus;
    }

    public String getAdminToken(){
        String tempToken="";
        Cursor cursor=this.getReadableDatabase().rawQuery("SELECT * FROM "+TABLE_ADMIN,null);
        if (cursor.moveToFirst()){
            do {
                tempToken=cursor.getString(2);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return tempToken;
    }

    /**
     * Same pattern as insertAdminStatus, keyed by ur_id. It inserts when there is no row for ur_id
     * or the last one's token is empty, otherwise it updates every row for that ur_id.
     */
    public boolean insertUserStatus(int ur_id,String token,String status){
        String tempToken="";
        Cursor cursor=this.getReadableDatabase().rawQuery("SELECT * FROM "+TABLE_USER_TOKEN+" WHERE ur_id="+ur_id,null);
        if (cursor.moveToFirst()){
            do {
                tempToken=cursor.getString(2);
            }while (cursor.moveToNext());
        }
        cursor.close();
        if (tempToken.equals("")){
            SQLiteDatabase db=this.getWritableDatabase();
            ContentValues values=new ContentValues();
            values.put("ur_id",ur_id);
            values.put("token",token);
            values.put("status", status);
            db.insert(TABLE_USER_TOKEN,null,values);
        }else {
            this.getWritableDatabase().execSQL("UPDATE "+TABLE_USER_TOKEN+" SET token=?, status=? WHERE ur_id="+ur_id,new Object[]{token,status});
        }
        return true;
    }

    /**
     * Returns the token of the last row stored for ur_id, or "" when that user has no row.
     */
    public String getUserToken(int ur_id){
        String tempToken="";
        Cursor cursor=this.getReadableDatabase().rawQuery("SELECT * FROM "+TABLE_USER_TOKEN+" WHERE ur_id="+ur_id,null);
        if (cursor.moveToFirst()){
            do {
                tempToken=cursor.getString(2);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return tempToken;
    }

    /**
     * Every value arrives as a string. SQLite affinity turns numeric strings such as "12" into
     * integers for senderId, receiverId and replyChatId. chatId comes from AUTOINCREMENT. Returns
     * true whatever insert reports.
     */
    public boolean insertChatData(String senderId,String receiverId,String chatType,String chatMessage,String chatCaption,
                                  String isReply,String replyChatId,String chatSenderSeenStatus,String chatReceiverSeenStatus,String auth_key,String chatTimeStamp){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("senderId",senderId);
        values.put("receiverId",receiverId);
        values.put("chatType",chatType);
        values.put("chatMessage",chatMessage);
        values.put("chatCaption",chatCaption);
        values.put("isReply",isReply);
        values.put("replyChatId",replyChatId);
        values.put("chatSenderSeenStatus",chatSenderSeenStatus);
        values.put("chatReceiverSeenStatus",chatReceiverSeenStatus);
        values.put("auth_key",auth_key);
        values.put("chatTimeStamp",chatTimeStamp);
        db.insert(TABLE_CHAT,null,values);
        return true;
    }

    public List<ChatModel> getAllChatList(){
        List<ChatModel> list=new ArrayList<>();
        // There is no ORDER BY, so rows come back in the table's natural order.
        Cursor cursor=this.getReadableDatabase().rawQuery("SELECT * FROM "+TABLE_CHAT,null);
        if (cursor.moveToFirst()){
            do {
                ChatModel model=new ChatModel();
                model.setChatId(cursor.getString(0));
                model.setSenderId(cursor.getString(1));
                model.setReceiverId(cursor.getString(2));
                model.setChatType(cursor.getString(3));
                model.setChatMessage(cursor.getString(4));
                model.setChatCaption(cursor.getString(5));
                model.setIsReply(cursor.getString(6));
                model.setReplyChatId(cursor.getString(7));
                model.setChatSenderSeenStatus(cursor.getString(8));
                model.setChatReceiverSeenStatus(cursor.getString(9));
                // Index 10, auth_key, is skipped, so the model never carries it.
                model.setChatTimeStamp(cursor.getString(11));
                list.add(model);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Updates only messages whose sender, receiver and timestamp all match. Two messages sharing
     * all three values would both change.
     */
    public boolean updateChatSeen(String senderId,String receiverId,String timeStamp,String chatReceiverSeenStatus){
        String QUERY="UPDATE "+TABLE_CHAT+" SET chatReceiverSeenStatus=? WHERE senderId=? AND receiverId=? AND chatTimeStamp=?";
        this.getWritableDatabase().execSQL(QUERY,new Object[]{chatReceiverSeenStatus,senderId,receiverId,timeStamp});
        return true;
    }

    /**
     * Sets the receiver-seen status on every message sent from senderId to receiverId. Messages in
     * the reverse direction are left as they are.
     */
    public boolean updateChatSeenAll(String senderId,String receiverId,String chatReceiverSeenStatus){
        String QUERY="UPDATE "+TABLE_CHAT+" SET chatReceiverSeenStatus=? WHERE senderId=? AND receiverId=?";
        this.getWritableDatabase().execSQL(QUERY,new Object[]{chatReceiverSeenStatus,senderId,receiverId});
        return true;
    }

    /**
     * Deletes by the same sender, receiver and timestamp match as updateChatSeen, so every row
     * sharing that triple is removed.
     */
    public boolean deleteChatMessage(String senderId,String receiverId,String timeStamp){
        String QUERY="DELETE FROM "+TABLE_CHAT+" WHERE senderId=? AND receiverId=? AND chatTimeStamp=?";
        this.getWritableDatabase().execSQL(QUERY,new Object[]{senderId,receiverId,timeStamp});
        return true;
    }

}
