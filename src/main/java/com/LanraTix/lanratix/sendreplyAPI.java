/*
 * Declares a Retrofit form POST that carries a reply text, two user ids sent as strings and an
 * integer post id, and returns a Result.
 */
package com.LanraTix.lanratix;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface sendreplyAPI {
    @FormUrlEncoded
    @POST("user.php")
    Call<Result> sendreply(@Field("reply") String reply,
                                 @Field("userid") String userid,
                                 @Field("Cuserid") String Cuserid,
                                 @Field("postid") int postid
    );
}
