package com.cyratra.kbrmtkapp.SpecialClesses;

public interface ChatListener {
        void gotoRecyclerView(String pos);
       /**
        * Takes the same fields the messaging service puts into chat broadcasts, plus a timestamp.
        */
       void  deleteChat(String chatId,String senderToken,String receiverToken,String title, String msg, String extra_info, String timestamp);
        }
