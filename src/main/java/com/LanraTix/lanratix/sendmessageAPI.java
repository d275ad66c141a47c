/*
 * Declares a Retrofit form POST that sends the sender's and receiver's ids, images and names, and
 * returns a Result.
 */
package com.LanraTix.lanratix;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface sendmessageAPI {
    @FormUrlEncoded
    @POST("salepurchase.php")
    Call<Result> sendmessage(@Field("sender_id") int sender_id,
                             @Field("reciver_id") int receiver_id,
                             @Field("sender_img") String sender_img,
                             @Field("reciver_img") String reciver_img,
                             @Field("sender_name") String sender_name,
                             @Field("reciever_name") String reciever_name
    );
}
