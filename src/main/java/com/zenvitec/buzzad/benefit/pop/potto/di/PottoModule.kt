/*
 * Assembles the Potto lottery's parts from the SDK's base config: a Retrofit client for the server
 * at serverUrl, a PottoConfig pairing the given app id with the config's unitId, and a
 * NativeAdLoader for the unit in that PottoConfig. Each call builds a new object. A missing
 * serverUrl or unitId makes requireNotNull throw IllegalArgumentException with the message shown.
 */
package com.zenvitec.buzzad.benefit.pop.potto.di

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.pop.potto.PottoConfig
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File

/**
 * What the Potto lottery is built from: its server's client, its config and its ad loader.
 */
object PottoModule {
    /** A client of the BuzzAd server with its own response cache. */
    fun provideLotteryRetrofit(context: Context): Retrofit {
        val config = BuzzAdBenefitBase.getInstance().config
        // OkHttp caches responses in bz_potto under the app's cache dir, up to 1 MiB (1024 × 1024
        // bytes); bodies are parsed with Gson and calls return RxJava 2 types.
        return Retrofit.Builder()
            .baseUrl(requireNotNull(config.serverUrl) { "BuzzAdBenefitBaseConfig.serverUrl is not set" })
            .client(OkHttpClient.Builder().cache(Cache(File(context.cacheDir, "bz_potto"), 1024L * 1024L)).build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun providePottoConfig(appId: String, config: BuzzAdBenefitBaseConfig): PottoConfig =
        PottoConfig(appId, requireNotNull(config.unitId) { "BuzzAdBenefitBaseConfig.unitId is not set" })

    fun providePottoAdLoader(pottoConfig: PottoConfig): NativeAdLoader = NativeAdLoader(pottoConfig.unitId)
}
