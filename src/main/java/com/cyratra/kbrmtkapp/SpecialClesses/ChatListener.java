package com.cyratra.kbrmtkapp.SpecialClesses;

public interface ChatListener {
        void gotoRecyclerView(String chatId);
       /**
        * Takes the pressed message's fields and the delete scope its row offers ("both" or "me").
        */
       void  deleteChat(String senderId,String receiverId,String timestamp,String chatType, String chatId, String chatMessage, String deleteOption);
        }
