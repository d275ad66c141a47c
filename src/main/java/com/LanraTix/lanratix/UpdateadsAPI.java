/*
 * Declares one Retrofit call that sends an ad's id, details, three image values, seller, contact
 * and location as a url-encoded form POST to salepurchase.php, answered with a Result.
 */
package com.LanraTix.lanratix;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UpdateadsAPI {
    /**
     * FormUrlEncoded is required for the Field parameters; each argument becomes a form key named
     * by its annotation, ints are sent as decimal text, and Retrofit leaves out any field whose
     * value is null.
     */
    @FormUrlEncoded
    @POST("salepurchase.php")
    Call<Result> UpdateAds(@Field("id") int id,
                              @Field("title") String title,
                              @Field("category") String category,
                              @Field("subcategory") String subcategory,
                              @Field("price") String price,
                              @Field("currency") String currency,
                              @Field("negotiable") String negotiable,
                              @Field("delivery") String delivery,
                              @Field("description") String description,
                              @Field("img1") String img1,
                              @Field("img2") String img2,
                              @Field("img3") String img3,
                              @Field("seller_id") int seller_id,
                              @Field("name") String name,
                              @Field("contact") String contact,
                              @Field("country") String country,
                              @Field("state") String state,
                              @Field("city") String city,
                              @Field("address") String address,
                              @Field("Update_Ads") String updateAds);
}
