/*
 * Posts a product order to user.php as a form-encoded body with one field per argument, and
 * returns the server's Result.
 */
package com.LanraTix.lanratix;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface orderAPI {
        /**
         * The pNo argument goes out under the field name "contact"; every other argument is sent
         * under its own parameter name.
         */
        @FormUrlEncoded
        @POST("user.php")
        Call<Result> order(
                @Field("name") String name,
                @Field("contact") String pNo,
                @Field("state") String state,
                @Field("city") String city,
                @Field("address") String address,
                @Field("title") String title,
                @Field("note") String note,
                @Field("androidId") String androidId,
                @Field("price") String price,
                @Field("product_img") String product_img
        );
}
