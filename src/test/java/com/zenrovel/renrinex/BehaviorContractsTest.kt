/*
 * Exercises the publisher, user, reward box, roulette and support contracts end to end against the
 * server that RenrinexStandIn starts once for the whole class. Each call goes through await, which
 * blocks until the callback gets a BehaviorResult, so a test asserts either on success or on
 * failure with its code and message. Every test except the first logs in through loggedIn with its
 * own app user id, and no test relies on changes made by another.
 */
package com.zenrovel.renrinex

import com.zenrovel.renrinex.RenrinexStandIn.await
import com.zenrovel.renrinex.RenrinexStandIn.loggedIn
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.service.publisher.PublisherDataBehavior
import com.zenrovel.renrinex.business.data.behavior.service.rewardbox.RewardBoxDataBehavior
import com.zenrovel.renrinex.business.data.behavior.service.rewardbox.response.ResRewardBoxView.RewardBox
import com.zenrovel.renrinex.business.data.behavior.service.roulette.RouletteDataBehavior
import com.zenrovel.renrinex.business.data.behavior.service.roulette.response.ResRankingList.Ranking
import com.zenrovel.renrinex.business.data.behavior.service.roulette.response.ResRouletteParticipate.Participation
import com.zenrovel.renrinex.business.data.behavior.service.roulette.response.ResRouletteView.Roulette
import com.zenrovel.renrinex.business.data.behavior.service.support.contract.contact.PostContactReward
import com.zenrovel.renrinex.business.data.behavior.service.support.contract.contact.RetrieveContactRequireMessage
import com.zenrovel.renrinex.business.data.behavior.service.support.contract.contact.RetrieveContactRewardList
import com.zenrovel.renrinex.business.data.behavior.service.support.contract.notice.RetrieveNotice
import com.zenrovel.renrinex.business.data.behavior.service.support.contract.notice.RetrieveNoticeList
import com.zenrovel.renrinex.business.data.behavior.service.support.response.contact.ResContactRewardList.ContactReward
import com.zenrovel.renrinex.business.data.behavior.service.support.response.contact.ResContactRewardRequireMessage.RequireMessage
import com.zenrovel.renrinex.business.data.behavior.service.support.response.notice.ResNotice.Notice
import com.zenrovel.renrinex.business.data.behavior.service.user.contract.PostDeviceAdid
import com.zenrovel.renrinex.business.data.behavior.service.user.contract.PostVerifyAge
import com.zenrovel.renrinex.business.data.behavior.service.user.contract.PutMe
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The publisher, user, reward box, roulette and support contracts against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class BehaviorContractsTest {
    companion object {
        /**
         * JUnit 4 needs static BeforeClass and AfterClass methods, hence JvmStatic on the
         * companion members. One server process serves every test in the class.
         */
        @BeforeClass @JvmStatic fun startServer() = RenrinexStandIn.start()
        @AfterClass @JvmStatic fun stopServer() = RenrinexStandIn.stop()
    }

    @Test
    fun initializeLogInAndUpdateTheUser() {
        // This context never gets the app secret or access token that loggedIn sets. So both the
        // initializer with a wrong key and an update of the user are refused with 401.
        val fresh = BehaviorContext(RuntimeEnvironment.getApplication(), "app-bible", RenrinexStandIn.baseUrl)
        val publisher = PublisherDataBehavior.Publisher(fresh)
        assertEquals(401, await { publisher.retrieveInitializer("pub-bible", "wrong-key", "", it) }.failure!!.code)
        assertEquals(401, await { PutMe(fresh)(gender = 1, response = it) }.failure!!.code)

        // The first login of this id reports newUser. Logging in with the same id again at the end
        // reports it false, so the server keeps users across logins within the run.
        val (behaviorContext, login) = loggedIn("user-contracts")
        assertTrue(login.newUser)
        // PutMe carries no payload on success, so its success value is Unit.
        assertEquals(Unit, await { PutMe(behaviorContext)(gender = 1, response = it) }.success)
        // An impossible calendar day is rejected with 400, while a real day is accepted with no
        // failure.
        assertEquals(400, await { PostVerifyAge(behaviorContext)("2001-02-30", it) }.failure!!.code)
        assertNull(await { PostVerifyAge(behaviorContext)("2001-02-28", it) }.failure)
        assertNull(await { PostDeviceAdid(behaviorContext)("adid-contracts", it) }.failure)
        assertTrue(!loggedIn("user-contracts").second.newUser)
    }

    @Test
    fun listAndOpenARewardBoxOnce() {
        val (behaviorContext, login) = loggedIn("user-box")
        val rewardBox = RewardBoxDataBehavior.RewardBox(behaviorContext)
        // The boxes come back in the order their ids were asked for.
        val boxes = await { rewardBox.retrieveBoxList(listOf("box-daily", "box-week"), it) }.success as List<*>
        assertEquals(listOf("box-daily", "box-week"), boxes.map { (it as RewardBox).boxID })

        // The first open returns the box with a reward of 50. A second open of the same box fails
        // with 409 and that exact message, and afterwards retrieveBox reports the box as opened.
        val opened = await { rewardBox.postOpen(login.userID, "box-week", it) }.success as RewardBox
        assertEquals(50, opened.reward)
        val again = await { rewardBox.postOpen(login.userID, "box-week", it) }.failure!!
        assertEquals(409, again.code)
        assertEquals("the box is already opened", again.message)
        assertTrue((await { rewardBox.retrieveBox("box-week", it) }.success as RewardBox).opened)
    }

    @Test
    fun participateInARouletteAndReadTheRanking() {
        val (behaviorContext, _) = loggedIn("user-roulette")
        val roulette = RouletteDataBehavior.Roulette(behaviorContext)
        val games = await { roulette.retrieveList(it) }.success as List<*>
        // The daily roulette starts with 3 remaining for this user. One participation brings it to
        // 2.
        assertEquals(3, games.map { it as Roulette }.first { it.rouletteID == "roulette-daily" }.remaining)

        val won = await { roulette.postParticipate("roulette-daily", it) }.success as Participation
        assertTrue(won.reward > 0)
        assertEquals(2, (await { roulette.retrieve("roulette-daily", it) }.success as Roulette).remaining)
        // The ranking message is attached through the participation's participateID. The user's
        // ranking row then carries both the reward won and that message.
        assertNull(await { roulette.postRankingMessage(won.participateID, "Praise the Lord", it) }.failure)
        val ranking = (await { roulette.retrieveRankingList(it) }.success as List<*>).map { it as Ranking }
        val mine = ranking.first { it.appUserID == "user-roulette" }
        assertEquals(won.reward, mine.reward)
        assertEquals("Praise the Lord", mine.message)
    }

    @Test
    fun readNoticesAndClaimAContactReward() {
        val (behaviorContext, _) = loggedIn("user-support")
        // offset 1 with limit 5 skips the first notice and returns only notice-2 and notice-3, so
        // fewer than the limit come back.
        val notices = await { RetrieveNoticeList(behaviorContext)(offset = 1, limit = 5, response = it) }.success as List<*>
        assertEquals(listOf("notice-2", "notice-3"), notices.map { (it as Notice).noticeID })
        assertEquals("Rewards are here", (await { RetrieveNotice(behaviorContext)("notice-1", it) }.success as Notice).title)

        // RetrieveContactRequireMessage gives the message text for the ad id. PostContactReward
        // carries no payload, so its success is Unit, and the claim then shows in the list as the
        // pair of advertise id and title.
        val required = await { RetrieveContactRequireMessage(behaviorContext)("ad-game", it) }.success as RequireMessage
        assertEquals("Send a screenshot of level 3.", required.message)
        val claim = await { PostContactReward(behaviorContext)(advertiseId = "ad-game", deviceAdid = "adid-support", title = "Level 3", response = it) }
        assertEquals(Unit, claim.success)
        val claims = (await { RetrieveContactRewardList(behaviorContext)(it) }.success as List<*>).map { it as ContactReward }
        assertEquals(listOf("ad-game" to "Level 3"), claims.map { it.advertiseID to it.title })
    }
}
