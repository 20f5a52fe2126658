/*
 * Builds the Retrofit interface for the SDK server with RxJava2 Observables and fastjson
 * conversion, sharing one OkHttp client with 15-second timeouts. getInstance caches the Api and
 * rebuilds it when baseUrl changes, so baseUrl must be set before the first call. The
 * signed-parameter endpoints post a Map as the JSON body, and the game-data endpoints post a
 * ready-made RequestBody.
 */
package app.net;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.zalnovio.sdk.bean.AdjustReportBean;
import com.zalnovio.sdk.bean.AuditVersionBean;
import com.zalnovio.sdk.bean.FacebookFriendsBean;
import com.zalnovio.sdk.bean.GameIndentBean;
import com.zalnovio.sdk.bean.GameReplyBean;
import com.zalnovio.sdk.bean.InviteBean;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.PayResultBean;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.bean.SubsIndentBean;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.result.ApiResult;
import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The SDK server. Signed parameter maps travel as a JSON body; the game API sends its own JSON.
 */
public final class ApiService {
    /**
     * Retrofit requires a base URL ending in '/', because the endpoint paths below are relative.
     */
    public static volatile String baseUrl;

    /**
     * One client serves every Api instance, so rebuilding the Api on a new base URL keeps the same
     * connection pool and timeouts.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();
    private static Api api;
    private static String apiUrl;

    public static synchronized Api getInstance() {
        // baseUrl must be non-null here, since it is dereferenced for the comparison. For example,
        // changing it from one host to another rebuilds the Api on the next call, while an equal
        // string reuses the cached Api.
        if (api == null || !baseUrl.equals(apiUrl)) {
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(CLIENT)
                    .addConverterFactory(Retrofit2ConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Api.class);
            // This records the URL the cached Api was built with; synchronized keeps it in step
            // with api.
            apiUrl = baseUrl;
        }
        return api;
    }

    /**
     * Raw Map bodies are serialized to JSON by the fastjson converter.
     */
    @SuppressWarnings("rawtypes")
    public interface Api {
        @POST("sdk/getSdkConfig")
        Observable<SdkConfigBean> getSdkConfig(@Body Map params);

        @POST("sdk/channelLogin")
        Observable<LoginResultBean> channelLogin(@Body Map params);

        @POST("sdk/logout")
        Observable<ApiResult> logout(@Body Map params);

        @POST("sdk/sendEmailVerifyCode")
        Observable<ApiResult> sendEmailVerifyCode(@Body Map params);

        @POST("sdk/activeReport")
        Observable<ApiResult> activeReport(@Body Map params);

        @POST("sdk/getExtraGameConfig")
        Observable<AuditVersionBean> getExtraGameConfig(@Body Map params);

        @POST("sdk/adjustDataReport")
        Observable<AdjustReportBean> adjustDataReport(@Body Map params);

        @POST("sdk/pushNotification")
        Observable<ApiResult> pushNotification(@Body Map params);

        @POST("sdk/getFacebookFriends")
        Observable<FacebookFriendsBean> getFacebookFriends(@Body Map params);

        @POST("sdk/inviteShare")
        Observable<InviteBean> inviteShare(@Body Map params);

        @POST("sdk/accountBindInfo")
        Observable<LoginResultBean> accountBindInfo(@Body Map params);

        @POST("sdk/bindAccount")
        Observable<LoginResultBean> bindAccount(@Body Map params);

        @POST("sdk/unbindAccount")
        Observable<LoginResultBean> unbindAccount(@Body Map params);

        @POST("sdk/accountDelete")
        Observable<ApiResult> accountDelete(@Body Map params);

        @POST("sdk/getPayResult")
        Observable<PayResultBean> getPayResult(@Body Map params);

        @POST("sdk/verifyGooglePay")
        Observable<ApiResult> verifyGooglePay(@Body Map params);

        @POST("sdk/queryGameIndent")
        Observable<GameIndentBean> queryGameIndent(@Body Map params);

        @POST("sdk/queryGameSubsIndent")
        Observable<SubsIndentBean> queryGameSubsIndent(@Body Map params);

        /**
         * These game endpoints take a prebuilt RequestBody, so the caller chooses the JSON and its
         * content type.
         */
        @POST("sdk/createRoleReport")
        Observable<GameReplyBean> createRoleReport(@Body RequestBody body);

        @POST("sdk/adReport")
        Observable<GameReplyBean> adReport(@Body RequestBody body);

        @POST("sdk/exchangeGameProp")
        Observable<GameReplyBean> exchangeGameProp(@Body RequestBody body);

        @POST("sdk/saveUserGameData")
        Observable<GameReplyBean> saveUserGameData(@Body RequestBody body);

        @POST("sdk/getUserGameData")
        Observable<GameReplyBean> getUserGameData(@Body RequestBody body);

        @POST("sdk/saveGameConfigData")
        Observable<GameReplyBean> saveGameConfigData(@Body RequestBody body);

        @POST("sdk/getGameConfigData")
        Observable<GameReplyBean> getGameConfigData(@Body RequestBody body);

        /**
         * This is the only endpoint with query parameters: each map entry becomes a URL query pair
         * sent alongside the JSON body.
         */
        @POST("sdk/exeCmd")
        Observable<GameReplyBean> exeCmd(@Body RequestBody body, @QueryMap Map<String, Object> params);
    }
}
