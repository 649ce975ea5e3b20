/*
 * Runs a background job that waits for a user session key, then decides whether to show, clear or
 * skip an ad notification and shows it. createWork builds one reactive chain that polls for the
 * key, checks the repository's notify and clear state, preloads a feed ad that must be complete,
 * picks the stored remote config entry for the current hour, loads its icon through a per-worker
 * Picasso, and passes everything to the NotificationUpdater before recording the time. One
 * NotificationInfo travels along the chain: earlier steps fill in the entry and bitmap, and the
 * last step reads them. Every ending, including errors and the 30-second timeout, reports success
 * to WorkManager.
 */
package com.zenvitec.buzzad.benefit.presentation.notification

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.app.NotificationManagerCompat
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.core.models.PushRemoteConfig
import com.zenvitec.buzzad.benefit.core.models.PushRemoteConfigEntry
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.notification.domain.NotificationInfo
import com.zenvitec.lib.BuzzLog
import com.squareup.picasso.Picasso
import com.squareup.picasso.Picasso.LoadedFrom
import com.squareup.picasso.Target
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * The primary constructor takes its collaborators directly, and the secondary one builds them from
 * the SDK singleton.
 */
class NotificationWorker constructor(
    private val context: Context,
    workerParams: WorkerParameters,
    private val authManager: AuthManager,
    private val notificationUpdater: NotificationUpdater,
    private val pushRepository: PushRepository,
    private val pushConfig: PushConfig
) : RxWorker(context, workerParams) {

    private val tag = "NotificationWorker"
    /**
     * A new Picasso instance is built for each worker and shut down when the chain ends, so the
     * loader and its threads last for one run only.
     */
    private val picasso = Picasso.Builder(context).build()
    // Picasso keeps its targets only weakly: this holds the icon's target until it is called.
    private var iconTarget: Target? = null

    /**
     * This is the (Context, WorkerParameters) shape that WorkManager's default factory calls. It
     * throws IllegalStateException during construction when the SDK config has no pushConfig, so
     * the work never starts.
     */
    constructor(context: Context, workerParams: WorkerParameters) : this(
        context,
        workerParams,
        BuzzAdBenefitBase.getInstance().core.authManager,
        DefaultNotificationUpdater(),
        PushRepository(PreferenceStore(context, BuzzAdBenefitBase.getInstance().core.appId), PushHourParser(context)),
        BuzzAdBenefitBase.getInstance().config.pushConfig ?: throw IllegalStateException("PushConfig is not set")
    )

    companion object {
        private val className = NotificationWorker::class.java.name
    }

    override fun createWork(): Single<Result> {
        return Single.create { emitter ->
            runCreateWork(emitter)
        }
    }

    private fun runCreateWork(emitter: SingleEmitter<Result>) {
        val userProfile = authManager.getUserProfile()
        val notificationInfo = NotificationInfo(userProfile)
        // Each step starts only after the previous one emits. An empty result anywhere skips the
        // rest and ends in onWorkCompleted: no key within the polling window, nothing to notify,
        // or a cleared notification. The timeout covers the whole chain. onNext and onComplete
        // both call emitter.onSuccess; the first call settles the Single and RxJava drops the
        // later one.
        emitter.setDisposable(waitSessionKeyProcess()
            .flatMap { checkNotificationState(it) }
            .flatMapSingle { requestPushRemoteConfig(it) }
            .flatMapSingle { attachPushRemoteConfigEntry(notificationInfo, it) }
            .flatMapSingle { updateNotificationStep(notificationInfo, it) }
            .timeout(30_000L, TimeUnit.MILLISECONDS)
            // This run's image loader ends with the chain, its threads with it.
            .doFinally { picasso.shutdown() }
            .subscribe(
                { onWorkSuccess(emitter, it) },
                { onWorkError(it, emitter) },
                { onWorkCompleted(emitter) }
            ))
    }

    /**
     * A null result here is turned into an error by requestNotification.
     */
    fun loadPushRemoteConfig(): PushRemoteConfig? {
        return pushRepository.getPushRemoteConfig()
    }

    /**
     * The session flag is not read, because reaching this step already means the key was found.
     * Notifying takes priority over clearing: when both hold, only the ad is preloaded. Clearing
     * cancels pushConfig.notificationId and then completes empty, as the idle case does, so no
     * later step runs.
     */
    private fun checkNotificationState(it: Boolean): Observable<Boolean> {
        return if (pushRepository.needToNotify()) {
            preloadFeedAd().toObservable()
        } else if (pushRepository.needToClearNotification()) {
            BuzzLog.d(tag, "BuzzAdPush createWork clearNotification")
            NotificationManagerCompat.from(context).cancel(pushConfig.notificationId)
            Observable.empty()
        } else {
            Observable.empty()
        }
    }

    /**
     * Polls every 100 ms on the main thread for at most 20 ticks, about 2 s. Example: the key
     * appears at 450 ms, so the tick at 500 ms (count 4) emits true and sets the flag. The next
     * tick then fails takeWhile, and the stream completes with that single true. With no key by
     * the 20th tick, it completes empty.
     */
    private fun waitSessionKeyProcess(): Observable<Boolean> {
        BuzzLog.d(tag, "BuzzAdPush waitSessionKeyProcess")

        // takeWhile and checkSessionKey share this flag, and both reach it on the main thread
        // after observeOn.
        val canSessionKeyGo = Ref.BooleanRef()

        return Observable.interval(100L, 100L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .take(20L)
            .takeWhile { !canSessionKeyGo.element }
            .flatMap { waitSessionKeyFlow(canSessionKeyGo, it) }
    }

    private fun waitSessionKeyFlow(canSessionKeyGo: Ref.BooleanRef,
                                   count: Long): ObservableSource<Boolean> =
        Observable.create<Boolean> { emitter ->
            checkSessionKey(canSessionKeyGo, emitter, count)
        }

    /**
     * Emits true only for a non-empty key, and completes either way so flatMap moves on. A missing
     * key gives an empty inner stream, not false.
     */
    private fun checkSessionKey(canSessionKeyGo: Ref.BooleanRef,
                                emitter: ObservableEmitter<Boolean>,
                                count: Long) {
        val sessionKey = BuzzAdBenefitBase.getInstance().core.userProfile?.sessionKey
        if (!sessionKey.isNullOrEmpty()) {
            canSessionKeyGo.element = true
            BuzzLog.d(tag, "BuzzAdPush waitSessionKeyProcess $count session key found")
            if (!emitter.isDisposed) {
                emitter.onNext(canSessionKeyGo.element)
            }
        }

        if (!emitter.isDisposed) {
            emitter.onComplete()
        }
    }

    /**
     * The entry is stored before the icon loads because loadIcon and the final step read it from
     * info, not from the stream.
     */
    private fun attachPushRemoteConfigEntry(info: NotificationInfo, entry: PushRemoteConfigEntry): Single<Boolean> {
        info.pushRemoteConfigEntry = entry
        return getIconBitmap(info)
    }

    private fun requestPushRemoteConfig(it: Boolean): Single<PushRemoteConfigEntry> {
        return getPushRemoteConfig()
    }

    private fun updateNotificationStep(info: NotificationInfo, it: Boolean): SingleSource<Boolean> {
        BuzzLog.d(tag, "BuzzAdPush createWork updateNotification")
        return updateNotification(info)
    }

    private fun updateNotification(notificationInfo: NotificationInfo): Single<Boolean> {
        return Single.create { emitter ->
            emitUpdateNotification(notificationInfo, emitter)
        }
    }

    private fun emitUpdateNotification(notificationInfo: NotificationInfo, emitter: SingleEmitter<Boolean>) {
        // When no entry is attached, the chain fails instead of showing a notification.
        notificationInfo.pushRemoteConfigEntry?.let {
            showNotification(it, notificationInfo.iconBitmap)
            emitter.onSuccess(true)
        } ?: emitter.tryOnError(IllegalStateException("BuzzAdPush ad is not valid"))

    }

    private fun showNotification(
        entry: PushRemoteConfigEntry,
        iconBitmap: Bitmap?
    ) {
        // The notification time is recorded only after the updater has been called.
        notificationUpdater.update(context, entry, iconBitmap, pushConfig)
        pushRepository.setLastNotifiedAt()
    }

    private fun getPushRemoteConfig(): Single<PushRemoteConfigEntry> {
        return Single.create { emitter ->
            requestNotification(emitter)
        }
    }

    private fun requestNotification(emitter: SingleEmitter<PushRemoteConfigEntry>) {
        val pushRemoteConfig = loadPushRemoteConfig()
        BuzzLog.d(tag, "BuzzAdPush requestNotification pushRemoteConfig = $pushRemoteConfig")
        if (pushRemoteConfig != null) {
            // The entry is chosen by local hour of day, 0 to 23: at 14:30 it looks up hour 14. A
            // missing config, or no entry for that hour, becomes an error, which the subscriber
            // still reports as success.
            val entry = pushRemoteConfig.getPushRemoteConfigEntity(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
            if (entry != null) {
                emitter.onSuccess(entry)
            } else {
                emitter.tryOnError(IllegalStateException("BuzzAdPush pushRemoteConfigEntity is empty"))
            }
        } else {
            emitter.tryOnError(IllegalStateException("BuzzAdPush pushRemoteConfig is empty"))
        }
    }

    private fun preloadFeedAd(): Single<Boolean> {
        return Single.create { emitter ->
            preloadFeed(emitter)
        }
    }

    private fun preloadFeed(emitter: SingleEmitter<Boolean>) {
        BuzzLog.d(tag, "BuzzAdPush preload")
        // The feed for pushConfig.unitId is preloaded only to check that its first ad is complete;
        // the ad itself is not passed down the chain.
        val feedHandler = FeedHandler(pushConfig.unitId)
        feedHandler.preload(object : FeedHandler.FeedPreloadListener {
            override fun onPreloaded() {
                if (isValidNativeAd(feedHandler.firstNativeAd)) {
                    emitter.onSuccess(true)
                } else {
                    emitter.tryOnError(IllegalStateException("BuzzAdPush onPreloaded Invalid NativeAd"))
                }
            }

            override fun onError(error: AdError?) {
                if (!emitter.isDisposed) {
                    emitter.tryOnError(IllegalStateException("BuzzAdPush preloadNativeAd onError"))
                }
            }
        })
    }

    /**
     * All five conditions must hold: a non-empty title, description, creative click URL and
     * call-to-action, and a reward above zero. A null creative makes the click URL null, so the ad
     * fails. An ad with every text field set but a reward of 0 also fails, and the run ends
     * without a notification.
     */
    private fun isValidNativeAd(nativeAd: NativeAd?): Boolean {
        if (nativeAd == null) {
            return false
        }
        val ad = nativeAd.getAd()
        return (!ad.title.isNullOrEmpty()
                && !ad.description.isNullOrEmpty()
                && !ad.creative?.clickUrl.isNullOrEmpty()
                && !ad.callToAction.isNullOrEmpty()
                && ad.reward > 0)
    }

    private fun getIconBitmap(notificationInfo: NotificationInfo): Single<Boolean> {
        return Single.create { emitter ->
            loadIcon(notificationInfo, emitter)
        }
    }

    /**
     * A missing entry is an error, but a missing or failed icon is not. onError still emits true
     * and iconBitmap stays null, so the notification goes out without an icon.
     */
    private fun loadIcon(notificationInfo: NotificationInfo, emitter: SingleEmitter<Boolean>) {
        val pushRemoteConfigEntry = notificationInfo.pushRemoteConfigEntry
        val icon = pushRemoteConfigEntry?.icon
        if (pushRemoteConfigEntry != null) {
            fetchBitmap(icon, object : ImageLoadListener {
                override fun onSuccess(bitmap: Bitmap?) {
                    notificationInfo.iconBitmap = bitmap
                    emitter.onSuccess(true)
                }

                override fun onError() {
                    BuzzLog.d(tag, "PushRemoteConfigEntry does not have icon.")
                    emitter.onSuccess(true)
                }
            })
        } else {
            emitter.tryOnError(IllegalStateException("BuzzAdPush fail to load icon bitmap"))
        }
    }

    private fun onWorkCompleted(emitter: SingleEmitter<Result>) {
        BuzzLog.d(tag, "BuzzAdPush createWork onCompleted")
        // Reached when the chain ends empty: no session key in time, nothing to notify, or a
        // cleared notification.
        emitter.onSuccess(Result.success())
    }

    private fun onWorkSuccess(emitter: SingleEmitter<Result>, result: Boolean) {
        BuzzLog.d(tag, "BuzzAdPush createWork onSuccess result $result")
        emitter.onSuccess(Result.success())
    }

    /**
     * Errors, the timeout among them, are only logged. WorkManager sees success, so a failed run
     * is not retried.
     */
    private fun onWorkError(e: Throwable, emitter: SingleEmitter<Result>) {
        BuzzLog.d(tag, "${e.message}")
        emitter.onSuccess(Result.success())
    }

    /**
     * These are the callbacks for fetchBitmap; onError covers both a null URL and a failed load.
     */
    interface ImageLoadListener {
        fun onSuccess(bitmap: Bitmap?)
        fun onError()
    }

    private fun fetchBitmap(iconUrl: String?, listener: ImageLoadListener) {

        // A null URL reports onError at once and never reaches Picasso.
        if (iconUrl == null) {
            listener.onError()
            return
        }

        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap?, from: LoadedFrom?) {
                listener.onSuccess(bitmap)
            }

            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                BuzzLog.e(tag, "Failed to fetch bitmap.")
                listener.onError()
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                // no-op
            }
        }

        // Only one icon load happens per run, since the entry step receives a single emission.
        iconTarget = target
        picasso.load(iconUrl).into(target)
    }

}
