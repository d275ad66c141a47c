/*
 * Declares a Retrofit form-encoded POST to salepurchase.php that reports an ad. It sends the
 * seller, the reporting user, the ad id, a report value and free text, and reads the reply as
 * Result.
 */
package com.LanraTix.lanratix;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ReportAdsAPI {
    @FormUrlEncoded
    @POST("salepurchase.php")
    Call<Result> ReportAds(@Field("seller_id") int seller_id,
                              @Field("user_id") int user_id,
                              @Field("Ads_id") int Ads_id,
                              @Field("reportvalue") String reportvalue,
                              @Field("reporttext") String reporttext);
}
