/*
 * Retrofit endpoint that posts phone number, password and Android id as form fields to
 * salepurchase.php and returns a Result.
 */
package com.LanraTix.lanratix;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface loginAPI {

    @POST("salepurchase.php")
    @FormUrlEncoded
    Call<Result> Login
            (
                    @Field("phoneno") String phoneno,
                    @Field("password") String password,
                    @Field("androidid") String androidid
            );
}
