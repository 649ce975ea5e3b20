/*
 * Walks the offerwall request classes in one Robolectric test against the RenrinexStandIn server,
 * which the companion starts before the class and stops after it. loggedIn gives the behavior
 * context every request is built with; await hands each block a callback and returns the result,
 * whose success or failure the test reads. Order matters where the server keeps state: the same
 * conversion is sent twice and must be refused the second time.
 */
package offerwall

import com.zenrovel.renrinex.RenrinexStandIn
import com.zenrovel.renrinex.RenrinexStandIn.await
import com.zenrovel.renrinex.RenrinexStandIn.loggedIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The offerwall calls against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class OfferwallTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() = RenrinexStandIn.start()
        @AfterClass @JvmStatic fun stopServer() = RenrinexStandIn.stop()
    }

    @Test
    fun listTabsAndOffersAndRecordAClick() {
        val (behaviorContext, _) = loggedIn("user-offerwall")
        // success!! throws if the call failed, so the test stops at the step that went wrong.
        val tabs = await { OfferwallTabs(behaviorContext).requestTabs(it) }.success!!
        assertEquals(listOf("Apps", "Web"), tabs.map { it.name })
        // tabs[0] is the Apps tab, as the assertion above fixed.
        val list = await { OfferwallList(behaviorContext).requestOfferwalls("service-bible", tabs[0].tabID, it) }.success!!
        assertTrue(list.noIDFA)
        assertEquals(listOf("ad-game", "ad-music"), list.items.map { it.advertiseID })
        assertTrue(await { OfferwallAvailable(behaviorContext).requestAvailable("service-bible", "adid-1", it) }.success!!.available)
        // Same advertising id, other service: availability is decided per service.
        assertFalse(await { OfferwallAvailable(behaviorContext).requestAvailable("service-other", "adid-1", it) }.success!!.available)

        assertNull(await { OfferwallImpression(behaviorContext).sendImpression("service-bible", "ad-game", it) }.failure)
        val click = await {
            OfferwallClick(behaviorContext).sendClick("service-bible", "adid-1", "ad-game", "impression-1", null, "Pixel", null, "Android 15", null, it)
        }
        assertEquals("ad-game", click.success!!.advertiseID)
        val conversion = OfferwallConversion(behaviorContext)
        assertNull(await { conversion.sendConversion("service-bible", "adid-1", "ad-game", "click-1", null, null, it) }.failure)
        // Repeating the identical conversion is answered with 409, so this call must follow the
        // successful one above.
        assertEquals(409, await { conversion.sendConversion("service-bible", "adid-1", "ad-game", "click-1", null, null, it) }.failure!!.code)
        // ad-survey, absent from the Apps list above, with a new click id gives 404.
        assertEquals(404, await { conversion.sendConversion("service-bible", "adid-1", "ad-survey", "click-2", null, null, it) }.failure!!.code)
        assertNull(await { OfferwallClose(behaviorContext).sendClose("ad-game", it) }.failure)
    }
}
