/*
 * Both reports send an empty ApiRequest through one lazily built HabityApiService. A click goes to
 * sendAdvVideoClickCallBack and gets an untyped answer; a reward goes to sendAdvVideoCallBack and
 * gets an AdCollectBean. The object shares its name with cn.app.api.service.ApiService, so imports
 * must name the right package.
 */
package cn.app.net.api

import androidx.appcompat.widget.shadow.model.AdCollectBean
import com.lanrorex.basebiz.api.ApiRequest
import com.lanrorex.basebiz.api.ApiResponse
import com.lanrorex.basebiz.api.ApiServiceFactory
import com.lanrorex.habity.api.HabityApiService
import io.reactivex.rxjava3.core.Observable

/** Reward-video reports; the user and device go with the common params. */
object ApiService {
    private val service: HabityApiService by lazy { ApiServiceFactory.create(HabityApiService::class.java) }

    @JvmStatic
    fun reportAdClick(): Observable<ApiResponse<Any>> = service.sendAdvVideoClickCallBack(ApiRequest())

    @JvmStatic
    fun reportUserReward(): Observable<ApiResponse<AdCollectBean>> = service.sendAdvVideoCallBack(ApiRequest())
}
