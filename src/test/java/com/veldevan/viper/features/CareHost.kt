package com.veldevan.viper.features

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonObject
import com.veldevan.standin.PortalStandIn
import com.veldevan.viper.R
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** What the portal stand-in holds now, read back by the tests of jobs 30-40. */
fun PortalStandIn.held(): JsonObject {
    val store = javaClass.getDeclaredField("store").apply { isAccessible = true }.get(this)
    return store.javaClass.getDeclaredField("db").apply { isAccessible = true }.get(store) as JsonObject
}

/** The screen the main shell shows, once it is a [T] (a side-menu tap navigates 150 ms later). */
inline fun <reified T : Fragment> FragmentActivity.screen(): T? = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as? T

fun lastDialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

/** The dialog shown under [tag] by a screen of this activity, or by a screen within one. */
fun FragmentManager.dialog(tag: String): Dialog? =
    (findFragmentByTag(tag) as DialogFragment?)?.dialog ?: fragments.firstNotNullOfOrNull { it.childFragmentManager.dialog(tag) }

fun lastToast(): View? = ShadowToast.getLatestToast()?.view

/** The camera's part (no preview surface here): a photo saved in the app's files, as CameraActivity's result. */
fun photo(context: Context): Intent {
    context.openFileOutput("photo.jpg", Context.MODE_PRIVATE).use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return Intent().putExtra("KEY_FILE_NAME", "photo.jpg")
}

/** Taps the view showing [text] inside this one; false when there is none. */
fun View.tapText(text: String): Boolean = when {
    this is android.widget.TextView && this.text.toString() == text -> performClick().let { true }
    this is android.view.ViewGroup -> (0 until childCount).any { getChildAt(it).tapText(text) }
    else -> false
}

/** Drops the screens started so far (the dashboard asks for overlay settings), so the next one opened is the one tapped. */
fun android.app.Application.dropStarted() { while (org.robolectric.Shadows.shadowOf(this).nextStartedActivity != null) Unit }
