/*
 * Declares a Retrofit form POST to the search script that sends a keyword and eight filter fields,
 * all as strings, and returns a Result.
 */
package com.LanraTix.lanratix;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface searchadsAPI {
    /**
     * Retrofit leaves out any field whose value is null, so a filter passed as null is not sent at
     * all.
     */
    @FormUrlEncoded
    @POST("spsearch.php")
    Call<Result> searchads(@Field("keyword") String keyword,
                           @Field("category") String category,
                           @Field("subcategory") String subcategory,
                           @Field("price") String price,
                           @Field("negotiable") String negotiable,
                           @Field("delivery") String delivery,
                           @Field("country") String country,
                           @Field("state") String state,
                           @Field("city") String city
    );
}
