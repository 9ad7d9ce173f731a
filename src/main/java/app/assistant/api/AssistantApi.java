package app.assistant.api;

import io.reactivex.Observable;

import com.huawei.hag.assistant.bean.accountlink.req.AccountLinkReq;
import com.huawei.hag.assistant.bean.inquiry.req.InquiryReq;
import com.huawei.hag.assistant.bean.query.QueryProductAbilitiesReq;
import com.huawei.hag.assistant.bean.query.QueryProductAbilitiesRsp;
import com.huawei.hag.assistant.bean.rsp.BaseRsp;
import com.huawei.hag.assistant.bean.subscription.SubscribeAbilityReq;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 该接口主要实现了针对Assistant API的请求
 *
 */
public interface AssistantApi {
    /**
     * 请求产品下的所有能力
     *
     * @param queryBody 查询body请求体
     * @return 能力列表信息对象
     */
    @POST("user-ability/v1/candidate-abilities/products/query")
    Observable<QueryProductAbilitiesRsp> queryProductAbilities(@HeaderMap Map<String, String> queryHeader,
                                                        @Body QueryProductAbilitiesReq queryBody);

    /**
     * 请求意图
     *
     * @param inquiryBody 意图请求体
     * @return responseBody 意图返回
     */
    @POST("user-inquiry/v1/dist-abilities/inquiry")
    Observable<ResponseBody> inquire(@HeaderMap Map<String, String> inquiryHeader, @Body InquiryReq inquiryBody);

    /**
     * 发送下载文件请求
     *
     * @param url 文件url
     * @return 文件下载响应数据流
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * 请求退订能力
     *
     * @param subscribeAbilityReq 退订请求体
     * @return 退订状态信息对象
     */
    @POST("user-ability/v1/subscribed-abilities/unsubscribe")
    Observable<ResponseBody> unsubscribeAbility(@HeaderMap Map<String, String> subHeader,
                               @Body SubscribeAbilityReq subscribeAbilityReq);

    /**
     * 请求订阅能力
     *
     * @param header               订阅的header
     * @param subscribeAbilityBody 订阅的请求体request
     * @return 订阅状态信息对象
     */
    @POST("user-ability/v1/subscribed-abilities/subscribe")
    Observable<ResponseBody> subscribeAbility(@HeaderMap Map<String, String> header,
                             @Body SubscribeAbilityReq subscribeAbilityBody);

    /**
     * 请求解除账号绑定的接口
     *
     * @param header 请求解绑header
     * @param req    解绑请求体body
     * @return 解绑请求Rsp响应对象
     */
    @POST("account-link/v1/account-links/unbind")
    Observable<BaseRsp> unbindAccount(@HeaderMap Map<String, String> header,
                               @Body AccountLinkReq req);

    /**
     * 请求绑定账号的接口
     *
     * @param header 绑定请求header
     * @param body   绑定请求体body
     * @return 绑定请求Rsp响应对象
     */
    @POST("account-link/v1/account-links/bind")
    Observable<ResponseBody> bindAccount(@HeaderMap Map<String, String> header,
                        @Body AccountLinkReq body);
}
