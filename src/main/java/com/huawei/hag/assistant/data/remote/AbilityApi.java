package com.huawei.hag.assistant.data.remote;

import com.huawei.hag.assistant.bean.ability.AbilitiesReq;
import com.huawei.hag.assistant.bean.ability.IntentListRsp;
import com.huawei.hag.assistant.bean.accountlink.req.AccountLinkBindReq;
import com.huawei.hag.assistant.bean.accountlink.req.AccountLinkUnbindReq;
import com.huawei.hag.assistant.bean.distribution.DistAbilitiesCardQueryReq;
import com.huawei.hag.assistant.bean.distribution.DistAbilitiesCardQueryRsp;
import com.huawei.hag.assistant.bean.inquiry.req.InquiryReq;
import com.huawei.hag.assistant.bean.query.QueryProductAbilitiesReq;
import com.huawei.hag.assistant.bean.query.QueryProductAbilitiesRsp;
import com.huawei.hag.assistant.bean.rsp.BaseRsp;
import com.huawei.hag.assistant.bean.subscription.SubscribeAbilityReq;
import com.huawei.hag.assistant.bean.subscription.UnsubscribeAbilityReq;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * ability API
 * 能力平台接口
 */
public interface AbilityApi {
    /**
     * getAbilitiesInquiry
     *
     * @param header 请求头
     * @param body AbilitiesReq
     * @return IntentListRsp
     */
    @POST("inquiry/v1/abilitiesInquiry")
    Observable<IntentListRsp> getAbilitiesInquiry(@HeaderMap Map<String, String> header,
        @Body AbilitiesReq body);

    /**
     * getCloudServices
     *
     * @param headers 请求头
     * @param body body
     * @return QueryProductAbilitiesRsp
     */
    @POST("user-ability/v1/candidate-abilities/products/query")
    Observable<QueryProductAbilitiesRsp> getCloudServices(@HeaderMap Map<String, String> headers,
        @Body QueryProductAbilitiesReq body);

    /**
     * subscribeService
     *
     * @param headers headers
     * @param body body
     * @return Request ResponseBody
     */
    @POST("user-ability/v1/subscribed-abilities/subscribe")
    Observable<ResponseBody> subscribeService(@HeaderMap Map<String, String> headers,
        @Body SubscribeAbilityReq body);

    /**
     * unsubscribeService
     *
     * @param headers headers
     * @param body body
     * @return Request ResponseBody
     */
    @POST("user-ability/v1/subscribed-abilities/unsubscribe")
    Observable<ResponseBody> unsubscribeService(@HeaderMap Map<String, String> headers,
        @Body UnsubscribeAbilityReq body);

    /**
     * 在线获取卡片
     * @param body 请求参数
     * @param header 头部信息
     * @return 在线卡片返回数据
     */
    @POST("user-ability/v1/dist-abilities/cards/query")
    Observable<DistAbilitiesCardQueryRsp> getOnlineCard(@HeaderMap Map<String, String> header,
        @Body DistAbilitiesCardQueryReq body);

    /**
     * 意图询问接口
     * @param body 请求参数
     * @param header 头部信息
     * @return 意图询问返回数据
     */
    @POST("user-inquiry/v1/dist-abilities/inquiry")
    Observable<ResponseBody> getContentAbilityInquiry(@HeaderMap Map<String, String> header,
        @Body InquiryReq body);

    /**
     * 绑定账户关联关系
     * @param header 请求头
     * @param body 请求体
     * @return 绑定返回数据
     */
    @POST("account-link/v1/account-links/bind")
    Observable<ResponseBody> bindAccountLink(@HeaderMap Map<String, String> header, @Body AccountLinkBindReq body);

    /**
     * 解绑账户关联关系
     * @param header 请求头
     * @param body 请求体
     * @return 解绑返回数据
     */
    @POST("account-link/v1/account-links/unbind")
    Observable<BaseRsp> unbindAccountLink(@HeaderMap Map<String, String> header, @Body AccountLinkUnbindReq body);

    /**
     * 下载文件请求
     * @param urlStr 文件路径
     * @return  okhttp3.ResponseBody
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String urlStr);

}
