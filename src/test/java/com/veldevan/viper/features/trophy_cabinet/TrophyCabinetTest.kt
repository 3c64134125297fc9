/*
 * Opens the trophy cabinet from the side menu. It waits until the level name, the level text and
 * the reward count read Rookie, 80 XP to the next level and 0. It then opens my rewards and waits
 * until the level, the 420 XP and the 80 all appear there.
 */
package com.veldevan.viper.features.trophy_cabinet

import android.view.View
import android.widget.TextView
import com.veldevan.host.AppTest
import com.veldevan.viper.R
import com.veldevan.viper.features.dropStarted
import com.veldevan.viper.features.screen
import com.veldevan.viper.model.ScreenType
import org.junit.Test

/** Job 39: the trophy cabinet, its games and my rewards. */
class TrophyCabinetTest : AppTest() {

    @Test
    fun theCabinetShowsTheLevelAndOpensMyRewards() {
        val main = signInToMain().also { app.dropStarted() }
        tapSideMenu(main, main.getString(ScreenType.TROPHY_CABINET.titleResId))
        val view = waitFor("the screen") { main.screen<TrophyCabinetFragment>() }.requireView()
        // The Octavia's player: 420 XP, a Rookie, nothing earned yet.
        val shown = { id: Int -> view.findViewById<TextView>(id).text.toString() }
        // The three texts are compared as one list, so the wait lasts until all of them match at
        // once.
        waitUntil("the level and rewards") { listOf(R.id.levelNameView, R.id.levelDescriptionView, R.id.numberRewardsView).map(shown) == listOf("Rookie", "80 XP to level CRUISER", "0") }
        view.findViewById<View>(R.id.myRewardsLayout).performClick()
        val rewards = open() as MyRewardsActivity
        waitUntil("my rewards") { texts(rewards).containsAll(listOf("Rookie", "420", "80")) }
    }
}
