/*
 * Declares a form-encoded POST to user.php that sends a product review's name, text, star count,
 * product id and device id, and returns a Result.
 */
package com.LanraTix.lanratix;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface productreviewAPI {
    @FormUrlEncoded
    @POST("user.php")
    Call<Result> rateproduct(
            @Field("name") String name,
            @Field("review") String review,
            @Field("stars") int stars,
            @Field("product_id") int productId,
            @Field("androidId") String androidId
    );
}
