/*
 * Runs the reward CPC post, click and status requests for one logged-in user against a server
 * started once for the class and stopped after it. Each request reports through a callback, and
 * await turns that into a result with success or failure, so the steps run strictly in order. A
 * click is posted and marked clicked, a second mark is refused with 409, the status shows the
 * click, and a repeat post is refused with 409.
 */
package app.behavior

import com.zenrovel.renrinex.RenrinexStandIn
import com.zenrovel.renrinex.RenrinexStandIn.await
import com.zenrovel.renrinex.RenrinexStandIn.loggedIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The reward-CPC requests against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class RewardCpcTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() = RenrinexStandIn.start()
        @AfterClass @JvmStatic fun stopServer() = RenrinexStandIn.stop()
    }

    @Test
    fun postAClickAndReadItsStatus() {
        val (behaviorContext, _) = loggedIn("user-cpc")
        behaviorContext.behaviorVerifier.metaData = "from-test"
        val posted = await { RewardCpcPostRequest(behaviorContext).postRewardCpc("service-bible", "adid-cpc", "cpc-shop", it) }.success!!
        assertEquals(5, posted.reward)
        assertNull(await { RewardCpcClickRequest(behaviorContext).putRewardCpcClick("service-bible", posted.clickID, it) }.failure)
        // The same clickID was already marked on the line above, so this second mark is the one
        // expected to carry code 409.
        assertEquals(409, await { RewardCpcClickRequest(behaviorContext).putRewardCpcClick("service-bible", posted.clickID, it) }.failure!!.code)

        val status = await { RewardCpcStatusRequest(behaviorContext).getRewardCpcStatus("service-bible", "adid-cpc", it) }.success!!
        assertEquals(listOf(Triple("cpc-shop", posted.clickID, true)), status.items.map { Triple(it.cpcID, it.clickID, it.clicked) })
        // The status read sits between the two posts, so it reflects only the first post and its
        // click.
        assertEquals(409, await { RewardCpcPostRequest(behaviorContext).postRewardCpc("service-bible", "adid-cpc", "cpc-shop", it) }.failure!!.code)
    }
}
