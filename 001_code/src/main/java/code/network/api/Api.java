/*
 * Declares the HTTP endpoints the app calls through Retrofit, each returning an RxJava Observable
 * whose item wraps the decoded body in ApiResponse, with the request made when the Observable is
 * subscribed. Account and answer calls take the account id as a path segment, order and object
 * calls address orders or objects by id, and the order list calls page through results. Request
 * bodies arrive as prebuilt okhttp RequestBody values, so callers own the JSON encoding.
 */
package code.network.api;

import code.data.Account;
import code.data.AlternativeObject;
import code.data.AppParams;
import code.data.Balance;
import code.data.JS;
import code.data.Offer;
import code.data.Order;
import code.data.OrderWrapper;
import code.data.RetentionNotification;
import code.data.database.section.Section;
import code.data.database.userAnswer.UserAnswer;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Api {

    /**
     * Sends fixed JSON content-type and accept headers with the caller's body; the hash goes in
     * the query string and the device id in a Device-Id header, and Retrofit leaves out a query or
     * header whose value is null.
     */
    @POST("accounts")
    @Headers({"Content-Type: application/json", "accept: application/json"})
    Observable<ApiResponse<Object>> createAccount(@Body RequestBody jsonString, @Query("hash") String hash, @Header("Device-Id") String deviceId);

    /**
     * The answer id is an int, so it is written into the path as its decimal string; for example
     * 42 gives accounts/{accountId}/answers/42/open.
     */
    @POST("accounts/{accountId}/answers/{answerId}/open")
    Observable<ApiResponse<OpenAnswerResponse>> openAnswer(@Path("accountId") String accountId, @Path("answerId") int id);

    @GET("accounts/{accountId}/answers")
    Observable<ApiResponse<List<UserAnswer>>> getAccountAnswers(@Path("accountId") String accountId);

    @POST("accounts/info")
    Observable<ApiResponse<UsersInfo>> getAccountsInfo(@Body RequestBody jsonString);

    /**
     * Posts the caller's body to the account's fakes path and decodes the same UserAnswer list
     * type that getAccountAnswers returns.
     */
    @POST("accounts/{accountId}/answers/fakes")
    Observable<ApiResponse<List<UserAnswer>>> getFakeAnswers(@Path("accountId") String accountId,
                                                             @Body RequestBody jsonString);

    @GET("accounts/{accountId}")
    Observable<ApiResponse<FbAccount>> getAccount(@Path("accountId") String accountId);

    @POST("accounts/{accountId}/answers")
    Observable<ApiResponse<Balance>> createAnswers(@Path("accountId") String accountId, @Body RequestBody answers);

    /**
     * Shares the GET user path with getUser but selects fields by query and decodes the result as
     * Balance rather than Account.
     */
    @GET("user")
    Observable<ApiResponse<Balance>> getUserFields(@Query("fields") String fields);

    @POST("user/ads-bonus")
    Observable<ApiResponse<Balance>> claimAdsBonus();

    @GET("script/init")
    Observable<ApiResponse<JS>> getScriptInit();

    @POST("purchases")
    Observable<ApiResponse<Balance>> createPurchase(@Body RequestBody jsonString);

    /**
     * Passes the token verbatim as the Authorization header, so any scheme prefix must already be
     * in the string; type is sent as an int query parameter.
     */
    @GET("user")
    Observable<ApiResponse<Account>> getUser(@Header("Authorization") String token, @Query("type") int type);

    @GET("app-configurations")
    Observable<ApiResponse<AppParams>> getAppConfigurations();

    @GET("offers")
    Observable<ApiResponse<List<Offer>>> getOffers(@Query("search[type]") String type);

    @POST("firebase-tokens")
    Observable<ApiResponse<FcmToken>> registerFcmToken(@Body RequestBody tokenBody);

    /**
     * The old token picks the resource in the path while the body carries the replacement, unlike
     * registerFcmToken, which only posts a body.
     */
    @PUT("firebase-tokens/{token}")
    Observable<ApiResponse<FcmToken>> updateFcmToken(@Path("token") String oldToken, @Body RequestBody tokenBody);

    @GET("objects-for-likes")
    Observable<ApiResponse<List<AlternativeObject>>> getObjectsForLikes(@Query("user") String userId);

    @GET("mutual-likes")
    Observable<ApiResponse<List<AlternativeObject>>> getMutualLikes(@Query("user") String userId);

    /**
     * The action string becomes a path segment exactly as given, and nothing here limits which
     * actions are sent; followObject follows the same pattern.
     */
    @POST("object-likes/{objectId}/{action}")
    Observable<ApiResponse<OrderWrapper>> likeObject(@Path("objectId") String objectId, @Path("action") String action);

    @POST("object-followers/{objectId}/{action}")
    Observable<ApiResponse<OrderWrapper>> followObject(@Path("objectId") String objectId, @Path("action") String action);

    @GET("object-likes")
    Observable<ApiResponse<Order>> getObjectLikes();

    @GET("object-followers")
    Observable<ApiResponse<Order>> getObjectFollowers();

    @GET("app-configurations/retention_notif")
    Observable<ApiResponse<RetentionNotification>> getRetentionNotification();

    /**
     * Page and per-page go out as integer query parameters with no bounds checked here; for
     * example page 2 with per-page 20 requests order-likes?page=2&per-page=20.
     */
    @GET("order-likes")
    Observable<ApiResponse<List<Order>>> getOrderLikes(@Query("page") int page, @Query("per-page") int perPage);

    @GET("order-followers")
    Observable<ApiResponse<List<Order>>>  getOrderFollowers(@Query("page") int page, @Query("per-page") int perPage);

    @GET("sections")
    Observable<ApiResponse<List<Section>>> getSections();

    @POST("order-followers")
    Observable<ApiResponse<OrderWrapper>> createOrderFollower(@Body RequestBody jsonString);

    /**
     * Create calls post to the collection and return an OrderWrapper, while update calls put to an
     * order id and return a bare Order, for both followers and likes.
     */
    @PUT("order-followers/{orderId}")
    Observable<ApiResponse<Order>> updateOrderFollower(@Path("orderId") String orderId, @Body RequestBody jsonString);

    @POST("order-likes")
    Observable<ApiResponse<OrderWrapper>> createOrderLike(@Body RequestBody jsonString);

    @PUT("order-likes/{orderId}")
    Observable<ApiResponse<Order>> updateOrderLike(@Path("orderId") String orderId, @Body RequestBody jsonString);
}
