/*
 * Builds Retrofit services for one of three configured endpoints, chosen by an integer type. Each
 * property getter reads DalteTraInit.configuration when it is accessed and builds a new
 * OkHttpClient and Retrofit with a Gson converter. It yields null when that URL is unset, so every
 * create call gets a fresh client.
 */
package com.daltetra.uisdk.api

import androidx.annotation.Keep

import com.daltetra.api.DalteTraInit

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Keep
object RetrofitCreator {
    const val TYPE_DEFAULT = 0
    const val TYPE_UPLOAD = 1
    const val TYPE_CMD = 2

    /**
     * Sets only connect and read timeouts of 30 seconds, so writes use OkHttp's default.
     */
    private val retrofit: Retrofit?
        get() = DalteTraInit.configuration.baseUrl?.let {
            Retrofit.Builder().baseUrl(it).client(
                OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build()
            ).addConverterFactory(GsonConverterFactory.create()).build()
        }


    /**
     * Uses three-hour connect, read and write timeouts for the TYPE_UPLOAD route.
     */
    private val uploadedRetrofit: Retrofit?
        get() = DalteTraInit.configuration.uploadUrl?.let {
            Retrofit.Builder().baseUrl(it).client(
                OkHttpClient.Builder().connectTimeout(3, TimeUnit.HOURS).readTimeout(3, TimeUnit.HOURS)
                    .writeTimeout(3, TimeUnit.HOURS)
                    .build()
            ).addConverterFactory(GsonConverterFactory.create()).build()
        }

    private val cmdRetrofit: Retrofit?
        get() = DalteTraInit.configuration.privateCloudUrl?.let {
            Retrofit.Builder().baseUrl(it).client(
                OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build()
            ).addConverterFactory(GsonConverterFactory.create()).build()
        }


    /**
     * Matches on the raw numbers that equal TYPE_CMD and TYPE_UPLOAD. Any other type, such as 7,
     * falls back to the baseUrl client. A null result means the chosen URL is not configured.
     */
    fun <T> create(type: Int, serviceClass: Class<T>): T? {
        return when (type) {
            2 -> cmdRetrofit?.create(serviceClass)
            1 -> uploadedRetrofit?.create(serviceClass)
            else -> retrofit?.create(serviceClass)
        }
    }

    /**
     * Passes the reified class, so create<Foo>() uses the baseUrl client.
     */
    inline fun <reified T> create(type: Int = TYPE_DEFAULT): T? {
        return create(type, T::class.java)
    }
}
