/*
 * Mutable holder for one chat message. Every field has a setter, and all fields except chatCaption
 * and deleteBy also have a getter. Fields can be filled one at a time by callers or by a
 * reflective mapper, and nothing checks them, so any field may stay null.
 */
package com.cyratra.kbrmtkapp.Model.ChatConversation;

public class ChatModel {
    private String chatId;
    private String senderId;
    private String receiverId;
    private String chatType;
    private String chatMessage;
    private String chatCaption;
    /**
     * isReply and replyChatId are independent strings, and nothing keeps them consistent, so a
     * reply flag can be set without an id.
     */
    private String isReply;
    private String replyChatId;
    /**
     * Seen status is stored separately for the sender and the receiver, so updating one never
     * changes the other.
     */
    private String chatSenderSeenStatus;
    private String chatReceiverSeenStatus;
    /**
     * The timestamp is an unparsed string, so sorting messages by it compares text unless the
     * caller converts it first.
     */
    private String chatTimeStamp;
    private String deleteBy;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(String chatMessage) {
        this.chatMessage = chatMessage;
    }

    /**
     * chatCaption can be written but never read back through this class, because it has no getter.
     */
    public void setChatCaption(String chatCaption) {
        this.chatCaption = chatCaption;
    }

    public String getIsReply() {
        return isReply;
    }

    public void setIsReply(String isReply) {
        this.isReply = isReply;
    }

    public String getReplyChatId() {
        return replyChatId;
    }

    public void setReplyChatId(String replyChatId) {
        this.replyChatId = replyChatId;
    }

    public String getChatSenderSeenStatus() {
        return chatSenderSeenStatus;
    }

    public void setChatSenderSeenStatus(String chatSenderSeenStatus) {
        this.chatSenderSeenStatus = chatSenderSeenStatus;
    }

    public String getChatReceiverSeenStatus() {
        return chatReceiverSeenStatus;
    }

    public void setChatReceiverSeenStatus(String chatReceiverSeenStatus) {
        this.chatReceiverSeenStatus = chatReceiverSeenStatus;
    }

    public String getChatTimeStamp() {
        return chatTimeStamp;
    }

    public void setChatTimeStamp(String chatTimeStamp) {
        this.chatTimeStamp = chatTimeStamp;
    }

    /**
     * deleteBy is write-only in the same way: it has a setter but no getter.
     */
    public void setDeleteBy(String deleteBy) {
        this.deleteBy = deleteBy;
    }
}
