/*
 * Declares the Retrofit endpoints of the withdrawal flow, each returning an RxJava Observable that
 * callers build through ApiClient and run through the io-to-main transformer. The form endpoints
 * send their arguments as url-encoded fields named in the annotations. Gson parses the card list
 * into BankCardResponse and the login answer into a raw JsonObject, while bankItems is left as an
 * unparsed body.
 */
package com.talviren.ssczlib.api

import com.google.gson.JsonObject
import com.talviren.ssczlib.model.BankCardResponse
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The withdrawal API. Failures other than bankItems' codes come as HTTP errors with a message.
 */
interface ApiService {
    /** {"code":0,"message":..,"data":{"bankItems":[{"CODE":"Name",..}]}} */
    @GET("bank/items")
    fun bankItems(): Observable<ResponseBody>

    /**
     * Gson fills BankCardResponse.cardList from the answer's cardList key.
     */
    @GET("card/list")
    fun cardList(): Observable<BankCardResponse>

    @FormUrlEncoded
    @POST("card/add")
    fun addCard(@Field("password") password: String, @Field("bankCode") bankCode: String,
                @Field("userName") userName: String, @Field("cardNumber") cardNumber: String): Observable<Any>

    @FormUrlEncoded
    @POST("card/delete")
    fun deleteCard(@Field("id") id: String): Observable<Any>

    @FormUrlEncoded
    @POST("password/set")
    fun setPassword(@Field("password") password: String): Observable<Any>

    @FormUrlEncoded
    @POST("withdraw")
    fun withdraw(@Field("cardId") cardId: String, @Field("amount") amount: String,
                 @Field("password") password: String): Observable<Any>

    /** {"token":..,"withdrawPassword":true|false} */
    @FormUrlEncoded
    @POST("login")
    fun login(@Field("account") account: String, @Field("password") password: String): Observable<JsonObject>
}
