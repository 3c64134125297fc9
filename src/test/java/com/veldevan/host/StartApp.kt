package com.veldevan.host

import android.app.Activity
import com.veldevan.viper.features.authentication.AuthenticationActivity
import org.junit.Test

/**
 * The start (README), not a test: the app from its launcher under Robolectric, against the portal
 * stand-in on this machine, printing each screen that opens with the texts it shows. With
 * -Dstart.user and -Dstart.password it signs in on the sign-in screen and goes on.
 */
class StartApp : AppTest() {
    @Test
    fun start() {
        var screen: Activity? = launch()
        while (screen != null) {
            println("== ${screen.javaClass.simpleName}")
            texts(screen).forEach { println("   $it") }
            val user = System.getProperty("start.user")
            if (screen is AuthenticationActivity && user != null) signIn(screen, user, System.getProperty("start.password", ""))
            screen = try { open() } catch (e: AssertionError) { null }
        }
        println("== no further screen opens")
    }
}
