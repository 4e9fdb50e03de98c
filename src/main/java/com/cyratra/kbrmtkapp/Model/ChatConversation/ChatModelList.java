/*
 * Wraps a list of ChatModel that stays null unless something fills chatModelList.
 */
package com.cyratra.kbrmtkapp.Model.ChatConversation;

import java.util.List;

public class ChatModelList {
    private List<ChatModel> chatModelList;

    public List<ChatModel> getChatModelList() {
        return chatModelList;
    }
}
