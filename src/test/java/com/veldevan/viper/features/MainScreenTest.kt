package com.veldevan.viper.features

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.host.AppTest
import com.veldevan.viper.R
import com.veldevan.viper.features.shared.MainActivity
import org.robolectric.Shadows.shadowOf

/** The screens of the main shell (jobs 11-17, 23): the shown screen, list rows and toasts. */
abstract class MainScreenTest : AppTest() {

    /** The screen the main shell shows once it is a [type] with its view. */
    protected fun <T : Fragment> screen(main: MainActivity, type: Class<T>): T = waitFor("a ${type.simpleName}") {
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
            .lastOrNull()?.takeIf { type.isInstance(it) && it.view != null }?.let(type::cast)
    }

    /** The row of [list] showing [text], scrolling down to it. */
    protected fun row(list: RecyclerView, text: String): View {
        repeat(30) {
            (0 until list.childCount).map(list::getChildAt).firstOrNull { text in texts(it) }?.let { return it }
            list.scrollBy(0, 200)
            shadowOf(Looper.getMainLooper()).idle()
        }
        throw AssertionError("no row $text in ${texts(list)}")
    }

    protected fun tapRow(list: RecyclerView, text: String) {
        row(list, text).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for a toast showing [text]. */
    protected fun waitForToast(text: String) =
        waitUntil("the toast $text") { shadowOf(app).shownToasts.any { text in texts(it.view!!) } }
}
