/*
 * Runs RenrinexServer.java as a child process for the contract tests and gives them two helpers.
 * start launches it with its data file and reads its output until a line holds an http address,
 * which becomes baseUrl. stop, or the shutdown hook at JVM exit, destroys the process. await turns
 * a callback-style contract call into a blocking one, and loggedIn chains the initializer and the
 * login, storing the app secret and access token in the context's verifier.
 */
package com.zenrovel.renrinex

import android.os.Looper
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.service.publisher.PublisherDataBehavior
import com.zenrovel.renrinex.business.data.behavior.service.user.contract.login.PutLogin
import com.zenrovel.renrinex.business.data.behavior.service.user.contract.login.UserLoginResult
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Starts the stand-in server (stubs/renrinex) on 127.0.0.1 and waits for the contracts' answers. */
object RenrinexStandIn {
    private var process: Process? = null
    lateinit var baseUrl: String

    fun start() {
        // The server runs from its single source file on the same java binary as the tests, so it
        // needs no separate build.
        val java = File(System.getProperty("java.home"), "bin/java").path
        val server = ProcessBuilder(java, "stubs/renrinex/RenrinexServer.java", "0", "stubs/renrinex/renrinex-data.json")
            .redirectErrorStream(true).start()
        process = server
        Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
        val lines = server.inputStream.bufferedReader()
        while (true) {
            // Lines without an address are skipped. End of output before any address means the
            // process quit, and start fails.
            val line = lines.readLine() ?: error("the stand-in server did not start")
            baseUrl = Regex("http://\\S+").find(line)?.value ?: continue
            return
        }
    }

    fun stop() {
        process?.destroy()
    }

    /** Runs a contract call and returns what its callback got, running the main looper meanwhile. */
    fun <T> await(call: ((BehaviorResult<T>) -> Unit) -> Unit): BehaviorResult<T> {
        var result: BehaviorResult<T>? = null
        call { result = it }
        val deadline = System.currentTimeMillis() + 10_000
        // Waits at most 10 seconds and idles the main looper every 5 ms, so callbacks posted to it
        // can run and set result.
        while (result == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result ?: error("no answer from the stand-in server")
    }

    /** A BehaviorContext of the app, initialized as the publisher's app and logged in as appUserId. */
    fun loggedIn(appUserId: String, deviceAdid: String = ""): Pair<BehaviorContext, UserLoginResult> {
        val behaviorContext = BehaviorContext(RuntimeEnvironment.getApplication(), "app-bible", baseUrl)
        val publisher = await { PublisherDataBehavior.Publisher(behaviorContext).retrieveInitializer("pub-bible", "key-bible", deviceAdid, it) }
        // The app secret from the initializer goes into the verifier before the login call. The
        // access token goes in after it, for the calls the tests make next.
        behaviorContext.behaviorVerifier.appSecret = publisher.success!!.appSecret
        val login = await { PutLogin(behaviorContext)(appUserId, deviceAdid, "F", "19900101", it) }.success!!
        behaviorContext.behaviorVerifier.accessToken = login.accessToken
        return behaviorContext to login
    }
}
