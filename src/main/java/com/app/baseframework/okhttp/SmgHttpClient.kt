/*
 * Holds the process-wide OkHttp client and the Retrofit API that requests are sent through. The
 * client is built on first access from the SmgHttpConfig singleton, so those settings must be in
 * place before the first request; later changes to them are not picked up. createWebApi builds the
 * Retrofit service once, taking its base URL from the first request it is given, and returns that
 * same service for every later request. Each WebApi method takes the full URL through @Url, which
 * replaces the base URL when absolute.
 */
package com.app.baseframework.okhttp

import com.app.baseframework.okhttp.cookie.CookieJarImpl
import com.app.baseframework.okhttp.cookie.CookieStore
import com.app.baseframework.okhttp.interceptor.CommonHeaderInterceptor
import com.app.baseframework.okhttp.interceptor.ProgressInterceptor
import com.app.baseframework.okhttp.interceptor.TimeAlignInterceptor
import com.app.baseframework.okhttp.request.BaseRequest
import com.app.baseframework.util.LogUtil

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

class SmgHttpClient {

    /**
     * Null until the first createWebApi call, then reused for all requests.
     */
    private var webApi: WebApi? = null

    /**
     * Delegated to BuildOkHttpClient, which builds the client on the first read and returns that
     * same client afterwards.
     */
    val okHttpClient: OkHttpClient by BuildOkHttpClient()

    companion object {
        private var smgHttpClient: SmgHttpClient? = null

        @JvmStatic
        val instance: SmgHttpClient
            // @Synchronized on the getter makes concurrent first calls share one instance.
            @Synchronized
            get() {
                if (smgHttpClient == null) {
                    smgHttpClient =
                        SmgHttpClient()

                }
                return smgHttpClient!!
            }

        const val PROGRESS_HEADER = "smg_progress_header"
        const val UPLOAD_PROGRESS = "smg_upload_progress"
        const val DOWNLOAD_PROGRESS = "smg_download_progress"
    }

    /**
     * Property delegate that caches the built client; because getValue is synchronized, only one
     * client is built per SmgHttpClient even under concurrent first reads.
     */
    class BuildOkHttpClient : ReadOnlyProperty<SmgHttpClient, OkHttpClient> {
        private var okHttpClient: OkHttpClient? = null

        @Synchronized
        override fun getValue(thisRef: SmgHttpClient, property: KProperty<*>): OkHttpClient {
            if (okHttpClient == null) {
                okHttpClient = thisRef.buildOkHttpClient()
            }
            return okHttpClient!!
        }
    }

    private fun buildOkHttpClient(): OkHttpClient {
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()

        // A cookie jar is set only when a CookieStore is configured.
        val cookieStore: CookieStore? = SmgHttpConfig.getInstance().cookieStore

        cookieStore?.let {
            builder.cookieJar(CookieJarImpl(it))
        }
        // Logs through LogUtil with tag SMG_HTTP, with full bodies when logging is enabled and
        // nothing otherwise. It is added first, so it sees each request before the later
        // interceptors change it.
        val logInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message -> LogUtil.i("SMG_HTTP", message) }).setLevel(
            if (SmgHttpConfig.getInstance().logEnable)
                HttpLoggingInterceptor.Level.BODY
            else
                HttpLoggingInterceptor.Level.NONE
        )
        builder.addInterceptor(logInterceptor)

        // The common-header interceptor is added only when base headers exist.
        if (SmgHttpConfig.getInstance().baseHeader.isNotEmpty()) {
            builder.addInterceptor(CommonHeaderInterceptor())
        }

        builder.addInterceptor(TimeAlignInterceptor())

        builder.addInterceptor(ProgressInterceptor())

        // Caller-supplied interceptors run last, after the built-in ones, in list order.
        for (interceptor in SmgHttpConfig.getInstance().interceptors) {
            builder.addInterceptor(interceptor)
        }

        // Timeouts are read as seconds; for example, connTimeOut 10 gives a ten-second connect
        // limit.
        return builder
            .sslSocketFactory(
                SmgHttpConfig.getInstance().sSlSocketFactory,
                SmgHttpConfig.getInstance().x509TrustManager
            )
            .hostnameVerifier(SmgHttpConfig.getInstance().hostnameVerifier)
            .connectTimeout(SmgHttpConfig.getInstance().connTimeOut, TimeUnit.SECONDS)
            .readTimeout(SmgHttpConfig.getInstance().readTimeOut, TimeUnit.SECONDS)
            .writeTimeout(SmgHttpConfig.getInstance().writeTimeOut, TimeUnit.SECONDS)
            .build()
    }

    internal fun createWebApi(baseRequest: BaseRequest<*>): WebApi {
        if (webApi == null) {
            val httpUrl: HttpUrl = HttpUrl.parse(baseRequest.url)!!
            val baseUrl = httpUrl.scheme() + "://" + httpUrl.host() + ':' + httpUrl.port()

            val retrofit: Retrofit = Retrofit.Builder()
                .callFactory(okHttpClient)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
            // Retrofit generates the implementation from the annotated interface below.
            webApi = retrofit.create(WebApi::class.java)
        }
        return webApi!!
    }

    /**
     * Makes Retrofit see generic parameters such as Map<String, Any> without wildcard types.
     */
    @JvmSuppressWildcards
    interface WebApi {

        ///////////////////////////////////////////////////////////////////////////
        // GET请求
        ///////////////////////////////////////////////////////////////////////////

        @Streaming
        @GET
        operator fun get(
            @Url url: String,
            @HeaderMap header: Headers,
            @QueryMap queryParams: Map<String, Any>
        ): Observable<Response<ResponseBody>>

        ///////////////////////////////////////////////////////////////////////////
        // POST请求
        ///////////////////////////////////////////////////////////////////////////

        @POST
        fun post(
            @Url url: String,
            @HeaderMap header: Headers,
            @QueryMap queryParams: Map<String, Any>
        ): Observable<Response<ResponseBody>>

        /**
         * Sends fieldMap as a form-urlencoded body.
         */
        @FormUrlEncoded
        @POST
        fun postForm(
            @Url url: String,
            @HeaderMap header: Headers,
            @FieldMap fieldMap: Map<String, Any>
        ): Observable<Response<ResponseBody>>

        /**
         * Query parameters go into the URL, and requestBody is sent exactly as the caller built
         * it.
         */
        @POST
        fun postJson(
            @Url url: String,
            @HeaderMap header: Headers,
            @QueryMap queryParams: Map<String, Any>,
            @Body requestBody: RequestBody
        ): Observable<Response<ResponseBody>>

        /**
         * Each element of parts becomes one section of the multipart body.
         */
        @Multipart
        @POST
        fun postMultipart(
            @Url url: String,
            @HeaderMap header: Headers,
            @Part parts: List<MultipartBody.Part>
        ): Observable<Response<ResponseBody>>

    }


}
