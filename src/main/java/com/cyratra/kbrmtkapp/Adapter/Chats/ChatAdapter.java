/*
 * Displays a chat conversation in a RecyclerView. Each message gets one of eight row layouts,
 * picked by its type string (text, image, isReply, isReplyImage) and by whether its sender id
 * matches the logged-in user stored in SharedPrefrense. getItemViewType picks the type code, and
 * onCreateViewHolder inflates the matching layout into a holder that looks up its views once.
 * onBindViewHolder then sends the holder to a configure method for that type. Each configure
 * method fills in text, Base64-decoded images, a 12-hour time and a delivery icon, and forwards
 * long presses and reply taps to the ChatListener given to the constructor.
 */
package com.cyratra.kbrmtkapp.Adapter.Chats;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Model.ChatConversation.ChatModel;
import com.cyratra.kbrmtkapp.Model.User;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.ChatListener;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrense;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter {
    Context context;
    List<ChatModel> chatModelList;
    /**
     * onCreateViewHolder assigns and returns this field, so after each call it holds the newest
     * holder. No other method in this class reads it.
     */
    RecyclerView.ViewHolder viewHolder;
    /**
     * getItemViewType reloads this from SharedPrefrense on every call, so it always reflects the
     * stored user when a row's type is chosen.
     */
    User user;
    /**
     * Receives every delete request from a long press and every reply jump from a reply tap,
     * across all eight row kinds.
     */
    ChatListener chatListener;
    /**
     * The codes 1 to 8 are distinct, so RecyclerView keeps a separate recycle pool for each
     * layout. Odd codes are rows sent by the current user and even codes are rows from the other
     * party. Each consecutive odd/even pair shares one message kind.
     */
    private static final int CHAT_SENDER_TEXT = 1;
    private static final int CHAT_RECEIVER_TEXT = 2;
    private static final int CHAT_SENDER_IMAGE = 3;
    private static final int CHAT_RECEIVER_IMAGE = 4;
    private static final int CHAT_SENDER_IS_REPLY = 5;
    private static final int CHAT_RECEIVER_IS_REPLY = 6;
    private static final int CHAT_SENDER_IS_REPLY_IMAGE = 7;
    private static final int CHAT_RECEIVER_IS_REPLY_IMAGE = 8;

    /**
     * Keeps the caller's list by reference, so later edits to that list appear here once the
     * caller notifies the adapter. This adapter never adds to or removes from the list itself.
     */
    public ChatAdapter(Context context, List<ChatModel> chatModelList, ChatListener chatListener) {
        this.context = context;
        this.chatModelList = chatModelList;
        this.chatListener = chatListener;
    }

    @Override
    public int getItemViewType(int position) {
        user = SharedPrefrense.getmInstance(context).getUser();
        // The chat type string selects the message kind and the sender test selects the side.
        // Matching is exact and case-sensitive against text, image, isReply and isReplyImage. A
        // null chat type throws NullPointerException here, because equals is called on it.
        if (chatModelList.get(position).getChatType().equals("text")) {
            // Prefixing an empty string turns the user id into text whatever its declared type.
            // For example, an id of 42 becomes "42" and matches a senderId of "42", giving
            // CHAT_SENDER_TEXT. Any other senderId gives the receiver code.
            if (chatModelList.get(position).getSenderId().equals("" + user.getUr_id())) {
                return CHAT_SENDER_TEXT;
            } else {
                return CHAT_RECEIVER_TEXT;
            }
        } else if (chatModelList.get(position).getChatType().equals("image")) {
            if (chatModelList.get(position).getSenderId().equals("" + user.getUr_id())) {
                return CHAT_SENDER_IMAGE;
            } else {
                return CHAT_RECEIVER_IMAGE;
            }
        } else if (chatModelList.get(position).getChatType().equals("isReply")) {
            if (chatModelList.get(position).getSenderId().equals("" + user.getUr_id())) {
                return CHAT_SENDER_IS_REPLY;
            } else {
                return CHAT_RECEIVER_IS_REPLY;
            }
        } else if (chatModelList.get(position).getChatType().equals("isReplyImage")) {
            if (chatModelList.get(position).getSenderId().equals("" + user.getUr_id())) {
                return CHAT_SENDER_IS_REPLY_IMAGE;
            } else {
                return CHAT_RECEIVER_IS_REPLY_IMAGE;
            }
        }
        // A chat type outside the four known strings falls through to the base adapter's view
        // type.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the adapter's stored context rather than the parent's context.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view;
        switch (viewType) {
            case CHAT_SENDER_TEXT:
                // Inflating with the parent but attachToRoot false lets the row pick up the
                // parent's layout params, while RecyclerView attaches the view itself.
                view = layoutInflater.inflate(R.layout.chat_sender_text_layout, parent, false);
                viewHolder = new ChatSenderTextHolder(view);
                break;
            case CHAT_RECEIVER_TEXT:
                view = layoutInflater.inflate(R.layout.chat_receiver_text_layout, parent, false);
                viewHolder = new ChatReceiverTextHolder(view);
                break;
            case CHAT_SENDER_IMAGE:
                view = layoutInflater.inflate(R.layout.chat_sender_image_layout, parent, false);
                viewHolder = new ChatSenderImageHolder(view);
                break;
            case CHAT_RECEIVER_IMAGE:
                view = layoutInflater.inflate(R.layout.chat_receiver_image_layout, parent, false);
                viewHolder = new ChatReceiverImageHolder(view);
                break;
            case CHAT_SENDER_IS_REPLY:
                view = layoutInflater.inflate(R.layout.chat_sender_isreply_layout, parent, false);
                viewHolder = new ChatSenderIsReplyHolder(view);
                break;
            case CHAT_RECEIVER_IS_REPLY:
                view = layoutInflater.inflate(R.layout.chat_receiver_isreply_layout, parent, false);
                viewHolder = new ChatReceiverIsReplyHolder(view);
                break;
            case CHAT_SENDER_IS_REPLY_IMAGE:
                view = layoutInflater.inflate(R.layout.chat_sender_isimagereply_layout, parent, false);
                viewHolder = new ChatSenderIsImageReplyHolder(view);
                break;
            case CHAT_RECEIVER_IS_REPLY_IMAGE:
                view = layoutInflater.inflate(R.layout.chat_receiver_isimagereply_layout, parent, false);
                viewHolder = new ChatReceiverIsImageReplyHolder(view);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder reports the code it was created with, so each cast below matches the holder
        // class built for that same code in onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case CHAT_SENDER_TEXT:
                ChatSenderHolderConfigure((ChatSenderTextHolder) holder, position);
                break;
            case CHAT_RECEIVER_TEXT:
                ChatReceiverHolderConfigure((ChatReceiverTextHolder) holder, position);
                break;
            case CHAT_SENDER_IMAGE:
                ChatSenderImageHolderConfigure((ChatSenderImageHolder) holder, position);
                break;
            case CHAT_RECEIVER_IMAGE:
                ChatReceiverImageHolderConfigure((ChatReceiverImageHolder) holder, position);
                break;
            case CHAT_SENDER_IS_REPLY:
                ChatSenderIsReplyHolderConfigure((ChatSenderIsReplyHolder) holder, position);
                break;
            case CHAT_RECEIVER_IS_REPLY:
                ChatReceiverIsReplyHolderConfigure((ChatReceiverIsReplyHolder) holder, position);
                break;
            case CHAT_SENDER_IS_REPLY_IMAGE:
                ChatSenderIsImageReplyHolderConfigure((ChatSenderIsImageReplyHolder) holder, position);
                break;
            case CHAT_RECEIVER_IS_REPLY_IMAGE:
                ChatReceiverIsImageReplyHolderConfigure((ChatReceiverIsImageReplyHolder) holder, position);
                break;

        }
    }

    /**
     * Binds a text message sent by the current user. The tick icon follows the receiver's seen
     * status, and a long press asks for deletion with "both" as the last argument.
     */
    private void ChatSenderHolderConfigure(ChatSenderTextHolder chatSenderTextHolder, int position) {
        // The message text and timestamp come from the list entry at this bind position.
        chatSenderTextHolder.chat_message.setText(chatModelList.get(position).getChatMessage());
        chatSenderTextHolder.chat_time.setText(convertTimeStamp(chatModelList.get(position).getChatTimeStamp()));

        // The status strings map to icons as follows: pending to ic_open, sent to ic_deliverd,
        // deliver to ic_done_all, and seen to ic_baseline_done_all_24. Any other value sets no
        // drawable and leaves the icon view as it was. A null status throws, because equals is
        // called on it.
        if (chatModelList.get(position).getChatReceiverSeenStatus().equals("pending")) {
            chatSenderTextHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_open));
        } else if (chatModelList.get(position).getChatReceiverSeenStatus().equals("sent")) {
            chatSenderTextHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_deliverd));
        } else if (chatModelList.get(position).getChatReceiverSeenStatus().equals("deliver")) {
            chatSenderTextHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done_all));
        } else if (chatModelList.get(position).getChatReceiverSeenStatus().equals("seen")) {
            chatSenderTextHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_done_all_24));

        }
        // The listener captures the position passed to this bind and reads the list at that index
        // when the press happens. It passes sender, receiver, timestamp, type, id and message to
        // deleteChat.
        chatSenderTextHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                chatListener.deleteChat(chatModelList.get(position).getSenderId(), chatModelList.get(position).getReceiverId(), chatModelList.get(position).getChatTimeStamp(),
                        chatModelList.get(position).getChatType(), chatModelList.get(position).getChatId(), chatModelList.get(position).getChatMessage(), "both");
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            }
        });
    }

    /**
     * Binds a received text message. It mirrors the sent-text row, except that the icon follows
     * getChatSenderSeenStatus and a long press passes "me" instead of "both".
     */
    private void ChatReceiverHolderConfigure(ChatReceiverTextHolder chatReceiverTextHolder, int position) {
        chatReceiverTextHolder.chat_message.setText(chatModelList.get(position).getChatMessage());
        chatReceiverTextHolder.chat_time.setText(convertTimeStamp(chatModelList.get(position).getChatTimeStamp()));
        // Same status-to-icon mapping as the sent rows, but read from the sender's seen field.
        if (chatModelList.get(position).getChatSenderSeenStatus().equals("pending")) {
            chatReceiverTextHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_open));
        } else if (chatModelList.get(position).getChatSenderSeenStatus().equals("sent")) {
            chatReceiverTextHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_deliverd));
        } else if (chatModelList.get(position).getChatSenderSeenStatus().equals("deliver")) {
            chatReceiverTextHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done_all));
        } else if (chatModelList.get(position).getChatSenderSeenStatus().equals("seen")) {
            chatReceiverTextHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_done_all_24));

        }
        chatReceiverTextHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Received rows pass "me" as the final deleteChat argument. The rows the current
                // user sent pass "both".
                chatListener.deleteChat(chatModelList.get(position).getSenderId(), chatModelList.get(position).getReceiverId(), chatModelList.get(position).getChatTimeStamp(),
                        chatModelList.get(position).getChatType(), chatModelList.get(position).getChatId(), chatModelList.get(position).getChatMessage(), "me");
                return true;
            }
        });

    }

    /**
     * Binds an image sent by the current user. For image chats the message field holds the encoded
     * picture, so it is decoded into chat_img instead of being shown as text.
     */
    private void ChatSenderImageHolderConfigure(ChatSenderImageHolder chatSenderImageHolder, int position) {
        chatSenderImageHolder.chat_img.setImageBitmap(convertBitmapImage(chatModelList.get(position).getChatMessage()));
        chatSenderImageHolder.chat_time.setText(convertTimeStamp(chatModelList.get(position).getChatTimeStamp()));

        // Sent rows read the receiver's seen status to choose the tick icon.
        if (chatModelList.get(position).getChatReceiverSeenStatus().equals("pending")) {
            chatSenderImageHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_open));
        } else if (chatModelList.get(position).getChatReceiverSeenStatus().equals("sent")) {
            chatSenderImageHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_deliverd));
        } else if (chatModelList.get(position).getChatReceiverSeenStatus().equals("deliver")) {
            chatSenderImageHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done_all));
        } else if (chatModelList.get(position).getChatReceiverSeenStatus().equals("seen")) {
            chatSenderImageHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_done_all_24));

        }

        chatSenderImageHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The message passed to deleteChat here is the Base64 image string itself.
                chatListener.deleteChat(chatModelList.get(position).getSenderId(), chatModelList.get(position).getReceiverId(), chatModelList.get(position).getChatTimeStamp(),
                        chatModelList.get(position).getChatType(), chatModelList.get(position).getChatId(), chatModelList.get(position).getChatMessage(), "both");
                return true;
            }
        });
    }

    /**
     * Binds a received image. It decodes the message field like the sent image row, takes its icon
     * from the sender's seen status, and passes "me" on a long press.
     */
    private void ChatReceiverImageHolderConfigure(ChatReceiverImageHolder chatReceiverImageHolder, int position) {
        chatReceiverImageHolder.chat_img.setImageBitmap(convertBitmapImage(chatModelList.get(position).getChatMessage()));
        chatReceiverImageHolder.chat_time.setText(convertTimeStamp(chatModelList.get(position).getChatTimeStamp()));
        if (chatModelList.get(position).getChatSenderSeenStatus().equals("pending")) {
            chatReceiverImageHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_open));
        } else if (chatModelList.get(position).getChatSenderSeenStatus().equals("sent")) {
            chatReceiverImageHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_deliverd));
        } else if (chatModelList.get(position).getChatSenderSeenStatus().equals("deliver")) {
            chatReceiverImageHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done_all));
        } else if (chatModelList.get(position).getChatSenderSeenStatus().equals("seen")) {
            chatReceiverImageHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_done_all_24));

        }
        chatReceiverImageHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                chatListener.deleteChat(chatModelList.get(position).getSenderId(), chatModelList.get(position).getReceiverId(), chatModelList.get(position).getChatTimeStamp(),
                        chatModelList.get(position).getChatType(), chatModelList.get(position).getChatId(), chatModelList.get(position).getChatMessage(), "me");
                return true;
            }
        });
    }

    /**
     * Binds a text reply sent by the current user. is_reply_tv shows the entry's isReply field
     * next to the message.
     */
    private void ChatSenderIsReplyHolderConfigure(ChatSenderIsReplyHolder chatSenderIsReplyHolder, int position) {
        chatSenderIsReplyHolder.chat_message.setText(chatModelList.get(position).getChatMessage());
        chatSenderIsReplyHolder.chat_time.setText(convertTimeStamp(chatModelList.get(position).getChatTimeStamp()));
        chatSenderIsReplyHolder.is_reply_tv.setText(chatModelList.get(position).getIsReply());
        // The tick icon follows the receiver's seen status, as on the other rows sent by the
        // current user.
        if (chatModelList.get(position).getChatReceiverSeenStatus().equals("pending")) {
            chatSenderIsReplyHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_open));
        } else if (chatModelList.get(position).getChatReceiverSeenStatus().equals("sent")) {
            chatSenderIsReplyHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_deliverd));
        } else if (chatModelList.get(position).getChatReceiverSeenStatus().equals("deliver")) {
            chatSenderIsReplyHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done_all));
        } else if (chatModelList.get(position).getChatReceiverSeenStatus().equals("seen")) {
            chatSenderIsReplyHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_done_all_24));

        }
        // Only the is_reply_tv text reacts to a tap. It passes the entry's getReplyChatId to the
        // listener's gotoRecyclerView, so that id must be set on isReply entries.
        chatSenderIsReplyHolder.is_reply_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatListener.gotoRecyclerView(chatModelList.get(position).getReplyChatId());
            }
        });
        // A long press anywhere on the row still goes to deleteChat with "both", separate from the
        // tap on the reply text.
        chatSenderIsReplyHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                chatListener.deleteChat(chatModelList.get(position).getSenderId(), chatModelList.get(position).getReceiverId(), chatModelList.get(position).getChatTimeStamp(),
                        chatModelList.get(position).getChatType(), chatModelList.get(position).getChatId(), chatModelList.get(position).getChatMessage(), "both");
                return true;
            }
        });
    }

    /**
     * Binds a received text reply. It mirrors the sent reply row, with the icon from the sender's
     * seen status and "me" on a long press.
     */
    private void ChatReceiverIsReplyHolderConfigure(ChatReceiverIsReplyHolder chatReceiverIsReplyHolder, int position) {
        chatReceiverIsReplyHolder.chat_message.setText(chatModelList.get(position).getChatMessage());
        chatReceiverIsReplyHolder.chat_time.setText(convertTimeStamp(chatModelList.get(position).getChatTimeStamp()));
        chatReceiverIsReplyHolder.is_reply_tv.setText(chatModelList.get(position).getIsReply());
        if (chatModelList.get(position).getChatSenderSeenStatus().equals("pending")) {
            chatReceiverIsReplyHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_open));
        } else if (chatModelList.get(position).getChatSenderSeenStatus().equals("sent")) {
            chatReceiverIsReplyHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_deliverd));
        } else if (chatModelList.get(position).getChatSenderSeenStatus().equals("deliver")) {
            chatReceiverIsReplyHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done_all));
        } else if (chatModelList.get(position).getChatSenderSeenStatus().equals("seen")) {
            chatReceiverIsReplyHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_done_all_24));

        }
        // Tapping the reply text forwards getReplyChatId to gotoRecyclerView, the same as on the
        // sent reply row.
        chatReceiverIsReplyHolder.is_reply_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatListener.gotoRecyclerView(chatModelList.get(position).getReplyChatId());
            }
        });
        chatReceiverIsReplyHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                chatListener.deleteChat(chatModelList.get(position).getSenderId(), chatModelList.get(position).getReceiverId(), chatModelList.get(position).getChatTimeStamp(),
                        chatModelList.get(position).getChatType(), chatModelList.get(position).getChatId(), chatModelList.get(position).getChatMessage(), "me");
                return true;
            }
        });
    }

    /**
     * Binds an image reply sent by the current user. chat_message stays plain text, while the
     * isReply field is decoded as a Base64 image into reply_chat_image.
     */
    private void ChatSenderIsImageReplyHolderConfigure(ChatSenderIsImageReplyHolder chatSenderIsImageReplyHolder, int position) {
        chatSenderIsImageReplyHolder.chat_message.setText(chatModelList.get(position).getChatMessage());
        chatSenderIsImageReplyHolder.chat_time.setText(convertTimeStamp(chatModelList.get(position).getChatTimeStamp()));
        // For isReplyImage entries, the isReply field must hold Base64 image data, not the quoted
        // text that is shown for isReply entries.
        chatSenderIsImageReplyHolder.reply_chat_image.setImageBitmap(convertBitmapImage(chatModelList.get(position).getIsReply()));

        if (chatModelList.get(position).getChatReceiverSeenStatus().equals("pending")) {
            chatSenderIsImageReplyHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_open));
        } else if (chatModelList.get(position).getChatReceiverSeenStatus().equals("sent")) {
            chatSenderIsImageReplyHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_deliverd));
        } else if (chatModelList.get(position).getChatReceiverSeenStatus().equals("deliver")) {
            chatSenderIsImageReplyHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done_all));
        } else if (chatModelList.get(position).getChatReceiverSeenStatus().equals("seen")) {
            chatSenderIsImageReplyHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_done_all_24));

        }
        // Here the reply image is the tap target for gotoRecyclerView. The message text has no
        // click listener of its own.
        chatSenderIsImageReplyHolder.reply_chat_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatListener.gotoRecyclerView(chatModelList.get(position).getReplyChatId());
            }
        });

        chatSenderIsImageReplyHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press covers the whole row and passes "both". A tap on the reply image
                // is handled separately by the listener above.
                chatListener.deleteChat(chatModelList.get(position).getSenderId(), chatModelList.get(position).getReceiverId(), chatModelList.get(position).getChatTimeStamp(),
                        chatModelList.get(position).getChatType(), chatModelList.get(position).getChatId(), chatModelList.get(position).getChatMessage(), "both");
                return true;
            }
        });
    }

    /**
     * Binds a received image reply. It decodes isReply into reply_chat_image, takes its icon from
     * the sender's seen status, and passes "me" on a long press.
     */
    private void ChatReceiverIsImageReplyHolderConfigure(ChatReceiverIsImageReplyHolder chatReceiverIsImageReplyHolder, int position) {
        chatReceiverIsImageReplyHolder.chat_message.setText(chatModelList.get(position).getChatMessage());
        chatReceiverIsImageReplyHolder.chat_time.setText(convertTimeStamp(chatModelList.get(position).getChatTimeStamp()));
        chatReceiverIsImageReplyHolder.reply_chat_image.setImageBitmap(convertBitmapImage(chatModelList.get(position).getIsReply()));
        if (chatModelList.get(position).getChatSenderSeenStatus().equals("pending")) {
            chatReceiverIsImageReplyHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_open));
        } else if (chatModelList.get(position).getChatSenderSeenStatus().equals("sent")) {
            chatReceiverIsImageReplyHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_deliverd));
        } else if (chatModelList.get(position).getChatSenderSeenStatus().equals("deliver")) {
            chatReceiverIsImageReplyHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done_all));
        } else if (chatModelList.get(position).getChatSenderSeenStatus().equals("seen")) {
            chatReceiverIsImageReplyHolder.delivery_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_done_all_24));

        }
        // The reply image forwards getReplyChatId to gotoRecyclerView, the same as on the sent
        // image-reply row.
        chatReceiverIsImageReplyHolder.reply_chat_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatListener.gotoRecyclerView(chatModelList.get(position).getReplyChatId());
            }
        });

        chatReceiverIsImageReplyHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                chatListener.deleteChat(chatModelList.get(position).getSenderId(), chatModelList.get(position).getReceiverId(), chatModelList.get(position).getChatTimeStamp(),
                        chatModelList.get(position).getChatType(), chatModelList.get(position).getChatId(), chatModelList.get(position).getChatMessage(), "me");
                return true;
            }
        });
    }

    // Image messages carry their picture as a Base64 string
    private Bitmap convertBitmapImage(String chatMessage) {
        // Base64.DEFAULT reads the standard alphabet and tolerates line breaks. Malformed input
        // throws IllegalArgumentException. Bytes that decode but are not a supported image make
        // decodeByteArray return null, and setImageBitmap(null) then shows no picture.
        byte[] bytes = Base64.decode(chatMessage, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private String convertTimeStamp(String ChatTimeStamp) {

        // The timestamp is epoch milliseconds stored as decimal text. A null or non-numeric string
        // throws NumberFormatException here.
        long milliSeconds = Long.parseLong(ChatTimeStamp);
        // The "hh:mm a" pattern gives a 12-hour clock with a marker, using the device's default
        // time zone and locale, and a new formatter is built on each call. For example, "3600000"
        // is one hour after the epoch and shows as 01:00 AM on a device set to UTC.
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
        Date resultdate = new Date(milliSeconds);
        // Upper-casing makes the marker capital in locales that print it in lower case, so "01:00
        // am" becomes "01:00 AM". Only the time is shown, never the date.
        return formatter.format(resultdate).toUpperCase();

    }


    @Override
    public int getItemCount() {
        // The row count is the list's current size. Typing, binding and the delete and reply
        // callbacks all index into this same list.
        return chatModelList.size();
    }

    /**
     * Each holder looks up its views by id once, when it is created, so binding only sets values.
     * The sender and receiver holders look up the same ids in different layouts.
     */
    public static class ChatSenderTextHolder extends RecyclerView.ViewHolder {
        TextView chat_message, chat_time;
        ImageView delivery_status;

        public ChatSenderTextHolder(@NonNull View itemView) {
            super(itemView);
            chat_message = itemView.findViewById(R.id.chat_message);
            chat_time = itemView.findViewById(R.id.chat_time);
            delivery_status = itemView.findViewById(R.id.delivery_status);
        }
    }

    /**
     * Same fields as the sent-text holder, looked up from the receiver text layout.
     */
    public static class ChatReceiverTextHolder extends RecyclerView.ViewHolder {
        TextView chat_message, chat_time;
        ImageView delivery_status;

        public ChatReceiverTextHolder(@NonNull View itemView) {
            super(itemView);
            chat_message = itemView.findViewById(R.id.chat_message);
            chat_time = itemView.findViewById(R.id.chat_time);
            delivery_status = itemView.findViewById(R.id.delivery_status);
        }
    }


    /**
     * Image holders have chat_img in place of chat_message, because the picture replaces the
     * message text.
     */
    public static class ChatSenderImageHolder extends RecyclerView.ViewHolder {
        ImageView chat_img, delivery_status;
        TextView chat_time;

        public ChatSenderImageHolder(@NonNull View itemView) {
            super(itemView);
            chat_img = itemView.findViewById(R.id.chat_img);
            chat_time = itemView.findViewById(R.id.chat_time);
            delivery_status = itemView.findViewById(R.id.delivery_status);
        }
    }

    /**
     * Same fields as the sent-image holder, looked up from the receiver image layout.
     */
    public static class ChatReceiverImageHolder extends RecyclerView.ViewHolder {
        ImageView chat_img, delivery_status;
        TextView chat_time;

        public ChatReceiverImageHolder(@NonNull View itemView) {
            super(itemView);
            chat_img = itemView.findViewById(R.id.chat_img);
            chat_time = itemView.findViewById(R.id.chat_time);
            delivery_status = itemView.findViewById(R.id.delivery_status);
        }
    }

    /**
     * Reply holders add is_reply_tv, which both shows the isReply field and receives the tap that
     * jumps to the replied-to chat.
     */
    public static class ChatSenderIsReplyHolder extends RecyclerView.ViewHolder {
        TextView chat_message, is_reply_tv, chat_time;
        ImageView delivery_status;

        public ChatSenderIsReplyHolder(@NonNull View itemView) {
            super(itemView);
            chat_message = itemView.findViewById(R.id.chat_message);
            is_reply_tv = itemView.findViewById(R.id.is_reply_tv);
            chat_time = itemView.findViewById(R.id.chat_time);
            delivery_status = itemView.findViewById(R.id.delivery_status);
        }
    }

    /**
     * Same fields as the sent reply holder, looked up from the receiver reply layout.
     */
    public static class ChatReceiverIsReplyHolder extends RecyclerView.ViewHolder {
        TextView chat_message, is_reply_tv, chat_time;
        ImageView delivery_status;

        public ChatReceiverIsReplyHolder(@NonNull View itemView) {
            super(itemView);
            chat_message = itemView.findViewById(R.id.chat_message);
            is_reply_tv = itemView.findViewById(R.id.is_reply_tv);
            chat_time = itemView.findViewById(R.id.chat_time);
            delivery_status = itemView.findViewById(R.id.delivery_status);
        }
    }

    /**
     * Image-reply holders keep chat_message as text and add reply_chat_image, which shows the
     * decoded reply picture and takes the reply tap.
     */
    public static class ChatSenderIsImageReplyHolder extends RecyclerView.ViewHolder {
        TextView chat_message, chat_time;
        ImageView reply_chat_image, delivery_status;

        public ChatSenderIsImageReplyHolder(@NonNull View itemView) {
            super(itemView);
            chat_message = itemView.findViewById(R.id.chat_message);

            chat_time = itemView.findViewById(R.id.chat_time);
            reply_chat_image = itemView.findViewById(R.id.reply_chat_image);
            delivery_status = itemView.findViewById(R.id.delivery_status);
        }
    }

    /**
     * Same fields as the sent image-reply holder, looked up from the receiver image-reply layout.
     */
    public static class ChatReceiverIsImageReplyHolder extends RecyclerView.ViewHolder {
        TextView chat_message, chat_time;
        ImageView reply_chat_image, delivery_status;

        public ChatReceiverIsImageReplyHolder(@NonNull View itemView) {
            super(itemView);
            chat_message = itemView.findViewById(R.id.chat_message);
            chat_time = itemView.findViewById(R.id.chat_time);
            reply_chat_image = itemView.findViewById(R.id.reply_chat_image);
            delivery_status = itemView.findViewById(R.id.delivery_status);
        }
    }
}
