/*
 * Both calls go through one HabityApiService that ApiServiceFactory creates on first use; Kotlin's
 * default lazy mode makes that creation thread-safe. The arguments are put into an ApiRequest
 * body. @JvmStatic lets Java code call ApiService.checkDevice(...) directly, without INSTANCE.
 */
package cn.app.api.service

import com.lanrorex.basebiz.api.ApiRequest
import com.lanrorex.basebiz.api.ApiResponse
import com.lanrorex.basebiz.api.ApiServiceFactory
import com.lanrorex.basebiz.api.bean.EmptyData
import com.lanrorex.habity.api.HabityApiService
import io.reactivex.rxjava3.core.Observable
import org.cocos2dx.javascript.model.DeviceCheckBean

/** Device check and app events, over HabityApiService. */
object ApiService {
    private val service: HabityApiService by lazy { ApiServiceFactory.create(HabityApiService::class.java) }

    @JvmStatic
    fun checkDevice(md: String?): Observable<ApiResponse<DeviceCheckBean>> =
        service.deviceCheck(ApiRequest().put("md", md))

    @JvmStatic
    fun reportEvent(event: String, extra: Map<String, Any>?): Observable<ApiResponse<EmptyData>> =
        service.deviceActivate(ApiRequest().put("event", event).putAll(extra))
}
