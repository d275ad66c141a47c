/*
 * Declares the two form POSTs that profilefragment uses, both sent to the same script and both
 * returning a Result.
 */
package com.LanraTix.lanratix;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface updateProfileAPI {
    /**
     * Sends name, phone, address and image URL for the user id; a null imageurl is left out of the
     * form.
     */
    @FormUrlEncoded
    @POST("salepurchase.php")
    Call<Result> updateprofile(@Field("name") String name,
                             @Field("phone") String phone,
                             @Field("address") String address,
                             @Field("imageurl") String imageurl,
                             @Field("userid") int userid
    );

    /**
     * Sends the old and new passwords with the user id.
     */
    @FormUrlEncoded
    @POST("salepurchase.php")
    Call<Result> changepassword(@Field("oldpassword") String oldpassword,
                                @Field("newpassword") String newpassword,
                                @Field("userid") int userid
    );
}
