/*
 * Declares the backend calls as a Retrofit interface. NetworkClient.getmInstance().getApi()
 * supplies the implementation, and callers enqueue the returned Call and handle the result in a
 * Callback on the main thread. Each @POST path is relative, so it resolves against the base URL of
 * the Retrofit instance that builds the interface. The @Field strings are the wire names: renaming
 * a Java parameter changes nothing, but editing an annotation string changes what the server
 * receives. Most calls carry app_id, filled by the activities from Variables.app_id.
 * getWalletAmount takes ur_id as an int, which Retrofit writes as its text form.
 */
package com.cyratra.kbrmtkapp.Api;

import com.cyratra.kbrmtkapp.Model.AllowSystemModel;
import com.cyratra.kbrmtkapp.Model.Bidding.BiddingModel;
import com.cyratra.kbrmtkapp.Model.Bidding.StatementModel;
import com.cyratra.kbrmtkapp.Model.Cart.CartModel;
import com.cyratra.kbrmtkapp.Model.ChatConversation.ChatModelList;
import com.cyratra.kbrmtkapp.Model.DateResponse;
import com.cyratra.kbrmtkapp.Model.GameRateModel;
import com.cyratra.kbrmtkapp.Model.Jackpot.JackpotCartModel;
import com.cyratra.kbrmtkapp.Model.Jackpot.JackpotHistoryModelResponse;
import com.cyratra.kbrmtkapp.Model.Jackpot.JackpotTimeHistoryResponse;
import com.cyratra.kbrmtkapp.Model.Jackpot.JackpotTimeModelResponse;
import com.cyratra.kbrmtkapp.Model.MaintananceModel;
import com.cyratra.kbrmtkapp.Model.Markets.MarketsModel;
import com.cyratra.kbrmtkapp.Model.Markets.MatketNameModel;
import com.cyratra.kbrmtkapp.Model.NoticeBoardModel;
import com.cyratra.kbrmtkapp.Model.PointModel;
import com.cyratra.kbrmtkapp.Model.ResultResponse;
import com.cyratra.kbrmtkapp.Model.Starline.StarLineCartModel;
import com.cyratra.kbrmtkapp.Model.Starline.StarLineHistoryModelResponse;
import com.cyratra.kbrmtkapp.Model.Starline.StarLineMarketModelResponse;
import com.cyratra.kbrmtkapp.Model.Starline.StarLineTimeLineModelResponse;
import com.cyratra.kbrmtkapp.Model.Starline.StarlineMarketTimeModelList;
import com.cyratra.kbrmtkapp.Model.TokenModel;
import com.cyratra.kbrmtkapp.Model.TransactionResponse;
import com.cyratra.kbrmtkapp.Model.UpdateInfoModel;
import com.cyratra.kbrmtkapp.Model.UpiModel;
import com.cyratra.kbrmtkapp.Model.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every call of the backend. Each one is a POST to a path named after the method. Form fields
 * carry the values, except the cart submits, which send the cart list as a JSON body, and
 * getAdminToken, which sends nothing.
 */
public interface ApiService {

    // Start-up

    @FormUrlEncoded
    @POST("getAllowInformationData")
    Call<AllowSystemModel> getAllowInformationData(@Field("app_id") String app_id);

    /**
     * Keyed only by app_id, like the other start-up calls, and answered with a MaintananceModel.
     */
    @FormUrlEncoded
    @POST("getMaintananceData")
    Call<MaintananceModel> getMaintananceData(@Field("app_id") String app_id);

    /**
     * Also keyed only by app_id, and answered with an UpdateInfoModel.
     */
    @FormUrlEncoded
    @POST("getUpdateInfo")
    Call<UpdateInfoModel> getUpdateInfo(@Field("app_id") String app_id);

    // Account

    @FormUrlEncoded
    @POST("loginUser")
    Call<User> loginUser(@Field("userid") String userid,
                         @Field("password") String password,
                         @Field("app_id") String app_id);

    /**
     * Eight String parameters in a row, so arguments passed in the wrong order still compile. The
     * order must match. The answer is a ResultResponse, not a User.
     */
    @FormUrlEncoded
    @POST("registerUser")
    Call<ResultResponse> registerUser(@Field("fname") String fname,
                                      @Field("lname") String lname,
                                      @Field("mobile") String mobile,
                                      @Field("email") String email,
                                      @Field("userid") String userid,
                                      @Field("password") String password,
                                      @Field("deviceId") String deviceId,
                                      @Field("app_id") String app_id);

    /**
     * The same form as registerUser plus refer_code, which comes just before app_id. The warning
     * about argument order applies here too.
     */
    @FormUrlEncoded
    @POST("registerWithReferCode")
    Call<ResultResponse> registerWithReferCode(@Field("fname") String fname,
                                               @Field("lname") String lname,
                                               @Field("mobile") String mobile,
                                               @Field("email") String email,
                                               @Field("userid") String userid,
                                               @Field("password") String password,
                                               @Field("deviceId") String deviceId,
                                               @Field("refer_code") String refer_code,
                                               @Field("app_id") String app_id);

    /**
     * The one-time code is a parameter, so the caller creates it and sends it with the mobile
     * number and name. No app_id is sent.
     */
    @FormUrlEncoded
    @POST("sendOTP")
    Call<ResultResponse> sendOTP(@Field("otp") String otp,
                                 @Field("mobile") String mobile,
                                 @Field("name") String name);

    /**
     * Looks up a User by mobile number within the app. As with loginUser, a null body in
     * onResponse means no User came back.
     */
    @FormUrlEncoded
    @POST("getUserByMobile")
    Call<User> getUserByMobile(@Field("mobile") String mobile,
                               @Field("app_id") String app_id);

    /**
     * Only the mobile number is sent, with no app_id.
     */
    @FormUrlEncoded
    @POST("sendPassword")
    Call<ResultResponse> sendPassword(@Field("mobile") String mobile);

    /**
     * The address comes back inside a general ResultResponse, not a dedicated model.
     */
    @FormUrlEncoded
    @POST("getAdminEmail")
    Call<ResultResponse> getAdminEmail(@Field("app_id") String app_id);

    /**
     * Keyed by ur_id. LoginActivity compares typed MPINs with the locally stored User, so a change
     * made here matters to that check only once the stored User holds the new value.
     */
    @FormUrlEncoded
    @POST("updateMpin")
    Call<ResultResponse> updateMpin(@Field("ur_id") String ur_id,
                                    @Field("mpin") String mpin,
                                    @Field("app_id") String app_id);

    /**
     * Returns one User, matched by userid within the app.
     */
    @FormUrlEncoded
    @POST("getAllUser")
    Call<User> getAllUser(@Field("userid") String userid,
                          @Field("app_id") String app_id);

    /**
     * Sends the token with ur_id, email, app_id and an authorization_key field, all as plain form
     * fields.
     */
    @FormUrlEncoded
    @POST("insertRegistrationToken")
    Call<ResultResponse> insertRegistrationToken(@Field("ur_id") String ur_id,
                                                 @Field("email") String email,
                                                 @Field("token") String token,
                                                 @Field("app_id") String app_id,
                                                 @Field("authorization_key") String authorization_key);

    // Home, markets and game play

    @FormUrlEncoded
    @POST("getAllMarkets")
    Call<List<MarketsModel>> getAllMarkets(@Field("app_id") String app_id);

    /**
     * Like getAllMarkets, the answer is a bare list with no wrapper response.
     */
    @FormUrlEncoded
    @POST("getMarketNames")
    Call<List<MatketNameModel>> getMarketNames(@Field("app_id") String app_id);

    /**
     * NotificationActivity passes this list body straight to its adapter.
     */
    @FormUrlEncoded
    @POST("getNoticeBoard")
    Call<List<NoticeBoardModel>> getNoticeBoard(@Field("app_id") String app_id);

    /**
     * A bare list, one entry per game rate.
     */
    @FormUrlEncoded
    @POST("getGameRates")
    Call<List<GameRateModel>> getGameRates(@Field("app_id") String app_id);

    /**
     * Keyed only by game_name, with no app_id.
     */
    @FormUrlEncoded
    @POST("getGameRateByName")
    Call<ResultResponse> getGameRateByName(@Field("game_name") String game_name);

    /**
     * Takes a market id and a game type, and answers with a DateResponse.
     */
    @FormUrlEncoded
    @POST("getPlayDate")
    Call<DateResponse> getPlayDate(@Field("mrk_id") String mrk_id,
                                   @Field("game_type") String game_type);

    /**
     * Not form-encoded: the whole cart list is the request body, so one call submits every bet in
     * it and gets one ResultResponse.
     */
    @POST("playFinalGamePlay")
    Call<ResultResponse> playFinalGamePlay(@Body List<CartModel> cartModelList);

    /**
     * option picks which history is returned. The jackpot and starline history calls also take an
     * option field.
     */
    @FormUrlEncoded
    @POST("getBiddingHistory")
    Call<List<BiddingModel>> getBiddingHistory(@Field("ur_id") String ur_id,
                                               @Field("mrk_id") String mrk_id,
                                               @Field("option") String option,
                                               @Field("app_id") String app_id);

    /**
     * Takes only the user and app ids, so it has no date or market filter.
     */
    @FormUrlEncoded
    @POST("getStatement")
    Call<List<StatementModel>> getStatement(@Field("ur_id") String ur_id,
                                            @Field("app_id") String app_id);

    // Starline

    @FormUrlEncoded
    @POST("getAllStarLineMarkets")
    Call<StarLineMarketModelResponse> getAllStarLineMarkets(@Field("app_id") String app_id);

    /**
     * The market is chosen by market_name, not by an id.
     */
    @FormUrlEncoded
    @POST("getAllStarLineMarketsTimeByMarket")
    Call<StarlineMarketTimeModelList> getAllStarLineMarketsTimeByMarket(@Field("market_name") String market_name,
                                                                        @Field("app_id") String app_id);

    /**
     * Keyed by st_mrk_id, the same value StarLineGamesActivity forwards to the play screens.
     */
    @FormUrlEncoded
    @POST("getAllStarLineResultDatas")
    Call<StarLineTimeLineModelResponse> getAllStarLineResultDatas(@Field("st_mrk_id") String st_mrk_id,
                                                                  @Field("app_id") String app_id);

    /**
     * The starline cart goes as the request body, the same way playFinalGamePlay sends its cart.
     */
    @POST("playFinalStarLineGamePlay")
    Call<ResultResponse> playFinalStarLineGamePlay(@Body List<StarLineCartModel> cartModelList);

    /**
     * Starline history is narrowed by market id, time, option and date, all sent as Strings.
     */
    @FormUrlEncoded
    @POST("getStarLineHistory")
    Call<StarLineHistoryModelResponse> getStarLineHistory(@Field("ur_id") String ur_id,
                                                          @Field("st_mrk_id") String st_mrk_id,
                                                          @Field("time") String time,
                                                          @Field("option") String option,
                                                          @Field("date") String date,
                                                          @Field("app_id") String app_id);

    // Jackpot

    @FormUrlEncoded
    @POST("getJackpotTimeLines")
    Call<JackpotTimeModelResponse> getJackpotTimeLines(@Field("app_id") String app_id);

    /**
     * JackpotTimeHistoryActivity calls this on every resume and refresh. The slots come wrapped in
     * a JackpotTimeHistoryResponse, and like getJackpotTimeLines the call sends only app_id.
     */
    @FormUrlEncoded
    @POST("getJackpotTimeHistory")
    Call<JackpotTimeHistoryResponse> getJackpotTimeHistory(@Field("app_id") String app_id);

    /**
     * The jackpot cart is sent whole as the request body.
     */
    @POST("playFinalJackpotGamePlay")
    Call<ResultResponse> playFinalJackpotGamePlay(@Body List<JackpotCartModel> jackpotCartModelList);

    /**
     * A jackpot slot is chosen by jt_id rather than a market id, then filtered by option and date.
     */
    @FormUrlEncoded
    @POST("getJackpotHistory")
    Call<JackpotHistoryModelResponse> getJackpotHistory(@Field("ur_id") String ur_id,
                                                        @Field("jt_id") String jt_id,
                                                        @Field("option") String option,
                                                        @Field("date") String date,
                                                        @Field("app_id") String app_id);

    // Wallet

    @FormUrlEncoded
    @POST("getWalletAmount")
    Call<ResultResponse> getWalletAmount(@Field("ur_id") int ur_id,
                                         @Field("app_id") String app_id);

    /**
     * Keyed only by app_id, so the PointModel depends on the app identity alone.
     */
    @FormUrlEncoded
    @POST("getPointManagement")
    Call<PointModel> getPointManagement(@Field("app_id") String app_id);

    /**
     * Keyed only by app_id, returning a UpiModel.
     */
    @FormUrlEncoded
    @POST("getUpiData")
    Call<UpiModel> getUpiData(@Field("app_id") String app_id);

    /**
     * Keyed only by app_id, with the answer in a general ResultResponse.
     */
    @FormUrlEncoded
    @POST("getAdminInfo")
    Call<ResultResponse> getAdminInfo(@Field("app_id") String app_id);

    /**
     * Amount and balance travel as Strings, so the caller does any number formatting. crdr, status
     * and from_where are sent exactly as given.
     */
    @FormUrlEncoded
    @POST("SaveTransactions")
    Call<ResultResponse> SaveTransactions(@Field("ur_id") String ur_id,
                                          @Field("amount") String amount,
                                          @Field("particuler") String particuler,
                                          @Field("crdr") String crdr,
                                          @Field("status") String status,
                                          @Field("from_where") String from_where,
                                          @Field("balance") String balance,
                                          @Field("app_id") String app_id);

    /**
     * The same fields as SaveTransactions plus tr_time, which comes just before app_id.
     */
    @FormUrlEncoded
    @POST("SaveTransactionsOnline")
    Call<ResultResponse> SaveTransactionsOnline(@Field("ur_id") String ur_id,
                                                @Field("amount") String amount,
                                                @Field("particuler") String particuler,
                                                @Field("crdr") String crdr,
                                                @Field("status") String status,
                                                @Field("from_where") String from_where,
                                                @Field("balance") String balance,
                                                @Field("tr_time") String tr_time,
                                                @Field("app_id") String app_id);

    /**
     * particuler filters the list and uses the same field name that the save calls write.
     */
    @FormUrlEncoded
    @POST("getAllTransaction")
    Call<TransactionResponse> getAllTransaction(@Field("ur_id") String ur_id,
                                                @Field("particuler") String particuler,
                                                @Field("app_id") String app_id);

    // Other

    @FormUrlEncoded
    @POST("getYouTubeLink")
    Call<ResultResponse> getYouTubeLink(@Field("app_id") String app_id);

    // Chat with the admin

    @FormUrlEncoded
    @POST("getConId")
    Call<ResultResponse> getConId(@Field("receiverId") String receiverId,
                                  @Field("senderId") String senderId);

    /**
     * The status is looked up by conversation id and user type, not by user id.
     */
    @FormUrlEncoded
    @POST("getPlayerStatus")
    Call<ResultResponse> getPlayerStatus(@Field("conId") String conId,
                                         @Field("userType") String userType);

    /**
     * Returns the stored token of the given user as a TokenModel.
     */
    @FormUrlEncoded
    @POST("getUserToken")
    Call<TokenModel> getUserToken(@Field("ur_id") String ur_id);

    @POST("getAdminToken")
    Call<TokenModel> getAdminToken();

    /**
     * Every chat of one conversation comes back in a single ChatModelList.
     */
    @FormUrlEncoded
    @POST("getAllChats")
    Call<ChatModelList> getAllChats(@Field("conId") String conId);

    /**
     * Sixteen form fields: the chat record itself, both tokens, and the title, msg and extra_info
     * that the other chat calls also send. All are Strings, so argument order must match exactly.
     */
    @FormUrlEncoded
    @POST("sendChats")
    Call<ResultResponse> sendChats(@Field("conId") String conId,
                                   @Field("senderId") String senderId,
                                   @Field("receiverId") String receiverId,
                                   @Field("chatType") String chatType,
                                   @Field("chatMessage") String chatMessage,
                                   @Field("chatCaption") String chatCaption,
                                   @Field("isReply") String isReply,
                                   @Field("replyChatId") String replyChatId,
                                   @Field("chatSenderSeenStatus") String chatSenderSeenStatus,
                                   @Field("chatReceiverSeenStatus") String chatReceiverSeenStatus,
                                   @Field("chatId") String chatId,
                                   @Field("senderToken") String senderToken,
                                   @Field("receiverToken") String receiverToken,
                                   @Field("extra_info") String extra_info,
                                   @Field("title") String title,
                                   @Field("msg") String msg);

    /**
     * Sets the seen status for a whole conversation in one call, with the same token and message
     * fields as sendChats.
     */
    @FormUrlEncoded
    @POST("updateChatSeenStatusAll")
    Call<ResultResponse> updateChatSeenStatusAll(@Field("conId") String conId,
                                                 @Field("status") String status,
                                                 @Field("senderToken") String senderToken,
                                                 @Field("receiverToken") String receiverToken,
                                                 @Field("extra_info") String extra_info,
                                                 @Field("title") String title,
                                                 @Field("msg") String msg);

    /**
     * deleteType is passed with the chat id as given, together with the usual token and message
     * fields.
     */
    @FormUrlEncoded
    @POST("deleteChat")
    Call<ResultResponse> deleteChat(@Field("chatId") String chatId,
                                    @Field("deleteType") String deleteType,
                                    @Field("senderToken") String senderToken,
                                    @Field("receiverToken") String receiverToken,
                                    @Field("extra_info") String extra_info,
                                    @Field("title") String title,
                                    @Field("msg") String msg);

    /**
     * Sends title and msg from one token to another, with extra_info, without creating a chat
     * record.
     */
    @FormUrlEncoded
    @POST("sendNotificationForSingling")
    Call<ResultResponse> sendNotificationForSingling(@Field("title") String title,
                                                     @Field("msg") String msg,
                                                     @Field("senderToken") String senderToken,
                                                     @Field("receiverToken") String receiverToken,
                                                     @Field("extra_info") String extra_info);
}
