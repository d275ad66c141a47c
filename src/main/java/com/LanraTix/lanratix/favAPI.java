/*
 * Form-posts a user id and a post id as the userid and postid fields to salepurchase.php and
 * returns a Result.
 */
package com.LanraTix.lanratix;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface favAPI {
    @FormUrlEncoded
    @POST("salepurchase.php")
    Call<Result> favAds(@Field("userid") int userid,
                   @Field("postid") int postid);
}
