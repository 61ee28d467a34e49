/*
 * Declares the form-encoded POST calls this app makes to the backend's PHP scripts, for use
 * through the proxy that Api.getClient() builds. Each method sends its arguments as form fields
 * under the names given in @Field. Each returns void and hands the parsed response to its
 * Callback, which is how Retrofit 1 runs a call asynchronously. Order calls parse into
 * OrdersModel, and the login, profile, settings and device calls parse into SignUpResponse.
 */
package com.norrario.Retrofit;

import com.norrario.OrdersModel;
import com.norrario.SignUpResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ApiInterface {

    /**
     * The server reads the field name "restaurent_id" with this exact spelling, so renaming the
     * key would break the request even though the Java parameter name can change freely.
     */
    @FormUrlEncoded
    @POST("/JSON/view_restaurent_orders.php")
    void getRestaurantOrders(@Field("restaurent_id") String restaurent_id,
                             @Field("status_code") String statusCode,
                             Callback<OrdersModel> cb);

    @FormUrlEncoded
    @POST("/JSON/restaurent_profile.php")
    void getUserProfile(@Field("userid") String userid,
                        Callback<SignUpResponse> cb);

    /**
     * Every setting, numeric ones included, is passed as a String, so callers must format values
     * such as charges and distances the way the server expects.
     */
    @FormUrlEncoded
    @POST("/JSON/update_app_settings.php")
    void updateAppSettings(@Field("userid") String userid,
                           @Field("default_quantity") String defaultQuantity,
                           @Field("open_time") String openTime,
                           @Field("close_time") String closeTime,
                           @Field("min_order") String minOrder,
                           @Field("delivery_charge") String deliveryCharge,
                           @Field("cgst_charge") String cgstCharge,
                           @Field("igst_charge") String igstCharge,
                           @Field("admin_message") String adminMessage,
                           @Field("user_message") String userMessage,
                           @Field("max_distance") String maxDistance,
                           Callback<SignUpResponse> cb);

    /**
     * Latitude and longitude are the only non-String fields in this interface; Retrofit writes the
     * doubles into the form body as text.
     */
    @FormUrlEncoded
    @POST("/JSON/update_restaurent_profile.php")
    void updateProfile(@Field("userid") String userid,
                       @Field("name") String name,
                       @Field("restaurant_name") String restaurantName,
                       @Field("email") String email,
                       @Field("password") String password,
                       @Field("address") String address,
                       @Field("phone") String phone,
                       @Field("city") String city,
                       @Field("state") String state,
                       @Field("latitude") double latitude,
                       @Field("longitude") double longitude,
                       Callback<SignUpResponse> cb);

    @FormUrlEncoded
    @POST("/JSON/update_rest_device.php")
    void updateFCMId(@Field("userid") String userid,
                     @Field("device_id") String device_id,
                     Callback<SignUpResponse> cb);

    @FormUrlEncoded
    @POST("/JSON/restaurent_login.php")
    void login(@Field("mobile") String mobile,
               @Field("password") String password,
               Callback<SignUpResponse> cb);

    /**
     * This call parses into the same OrdersModel as getRestaurantOrders, so both calls share one
     * response mapping.
     */
    @FormUrlEncoded
    @POST("/JSON/update_order_status.php")
    void updateOrderStatus(@Field("orderid") String orderid,
                           @Field("status_code") String statusCode,
                           Callback<OrdersModel> cb);
}
