/*
 * Builds one Retrofit instance on first use, with Gson parsing and RxJava 2 Observables, and hands
 * out service proxies from it.
 */
package com.talviren.ssczlib.net

import com.talviren.ssczlib.util.UserSession
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    private const val BASE_URL = "http://pay.example/"

    private val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = UserSession.token
                val request = chain.request()
                // The token is read at each request, so one set at login after the client was
                // built is still sent as the token header; while it is null, the request passes
                // unchanged.
                chain.proceed(if (token == null) request else request.newBuilder().header("token", token).build())
            }
            .build()
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun <T> create(service: Class<T>): T = retrofit.create(service)
}
