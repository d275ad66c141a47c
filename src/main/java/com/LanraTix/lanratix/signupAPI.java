/*
 * Declares a Retrofit form POST that registers an account from a name, phone number, password,
 * device id and country, and returns a Result.
 */
package com.LanraTix.lanratix;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface signupAPI {
    @FormUrlEncoded
    @POST("salepurchase.php")
    Call<Result> Signup(@Field("name") String name,
                      @Field("phoneno") String phoneno,
                      @Field("password") String password,
                      @Field("androidid") String androidid,
                      @Field("country") String country
    );
}
