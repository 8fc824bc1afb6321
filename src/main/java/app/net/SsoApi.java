/*
 * Retrofit description of the SSO endpoints: three form-encoded POSTs and one GET, each returning
 * the raw body for the caller to parse. The paths are relative to the base URL set in SsoClient.
 */
package app.net;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SsoApi {
    @FormUrlEncoded
    @POST("exchange")
    Call<ResponseBody> exchangeCode(@Field("code") String code);

    @FormUrlEncoded
    @POST("logout")
    Call<ResponseBody> logout(@Field("kode") String kode);

    @FormUrlEncoded
    @POST("start")
    Call<ResponseBody> startSession(@Field("kode") String kode, @Field("os") String os);

    @GET("clients/{kode_mitra}/authentication")
    Call<ResponseBody> fetchAuthentication(@Path("kode_mitra") String kodeMitra);
}
