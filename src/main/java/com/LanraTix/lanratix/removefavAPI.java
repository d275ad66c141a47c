/*
 * Declares a Retrofit form POST that sends a user id, a post id and an integer Remove flag, and
 * returns a Result.
 */
package com.LanraTix.lanratix;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface removefavAPI {
    @FormUrlEncoded
    @POST("salepurchase.php")
    Call<Result> removefavAds(@Field("Userid") int Userid,
                            @Field("Post_id") int Post_id,
                            @Field("Remove") int Remove
    );
}
