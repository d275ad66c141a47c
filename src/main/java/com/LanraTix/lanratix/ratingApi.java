/*
 * Declares a Retrofit form POST that submits a review with its star count, the reviewer's name and
 * id, the ad id and the seller id, and returns the shared Result body.
 */
package com.LanraTix.lanratix;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ratingApi {
    @FormUrlEncoded
    @POST("salepurchase.php")
    Call<Result> Ratads(@Field("r_name") String r_name,
                        @Field("r_s_id") int r_s_id,
                        @Field("review") String review,
                        @Field("rAds_id") int rAds_id,
                        @Field("stars") int stars,
                        @Field("seller_id") int seller_id
    );
}
