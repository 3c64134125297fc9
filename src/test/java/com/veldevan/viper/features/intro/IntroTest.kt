/*
 * Walks the intro pager page by page, checking that each page offers either Next or Grant
 * permissions. Every permission request is answered through deny. Finishing must store the intro's
 * version and close the activity. The consents flag is set before sign-in, and the page lookups
 * are lambdas so that each call reads whichever page is current.
 */
package com.veldevan.viper.features.intro

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.veldevan.host.AppTest
import com.veldevan.viper.R
import com.veldevan.viper.utils.PrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 7: the first-run intro, one button per page; finishing stores the intro's version. */
class IntroTest : AppTest() {

    /** The host's part: Android's permission dialog answers the request, the user having denied. */
    private fun deny(intro: Activity): List<String> {
        // The answer is built from the last request, so it names exactly the permissions that were
        // asked for.
        val asked = shadowOf(intro).lastRequestedPermission.requestedPermissions
        // The request runs as an activity for result. Replying to that intent with the platform's
        // permission-name and permission-result extras, every result PERMISSION_DENIED, is what
        // delivers the denial.
        shadowOf(intro).receiveResult(shadowOf(intro).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(asked.size) { PackageManager.PERMISSION_DENIED }))
        return asked.toList()
    }

    @Test
    fun eachPageShowsItsOwnButtonAndADeniedPermissionGoesOn() {
        PrefUtil.setBoolean("PREF_CONSENTS_COMPLETED", true)
        signIn(launch())
        val intro = open() as IntroActivity
        val pager = intro.findViewById<ViewPager>(R.id.pager)
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so this finds the fragment of the current item.
        val view = { intro.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.pager}:${pager.currentItem}")!!.requireView() }
        val page = { texts(view()) }
        val tap = { id: Int -> view().findViewById<View>(id).performClick() }
        assertTrue(page().containsAll(listOf("Start", "Next")) && "Grant permissions" !in page())
        tap(R.id.button_next_finish)

        assertTrue(page().containsAll(listOf("Location", "Grant permissions")) && "Next" !in page())
        tap(R.id.button_grant_permissions)
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), deny(intro))
        // Item 2 after a denial shows that refusing the permission still moves on one page.
        assertEquals(2, pager.currentItem)

        // Stops on the last page. Each pass must advance exactly one item, whether the page asked
        // for a permission or offered Next.
        while (pager.currentItem < pager.adapter!!.count - 1) {
            val item = pager.currentItem
            if ("Grant permissions" in page()) {
                tap(R.id.button_grant_permissions)
                deny(intro)
            } else tap(R.id.button_next_finish)
            assertEquals(item + 1, pager.currentItem)
        }
        assertTrue(page().containsAll(listOf(intro.getString(R.string.intro_title_finish), intro.getString(R.string.intro_finish))))
        tap(R.id.button_next_finish)
        // getInt falls back to 0 when nothing was stored, which would fail this check.
        assertEquals(101, PrefUtil.getInt("PREF_INTRO_SCREEN_COMPLETED_ON_VERSION", 0))
        assertTrue(intro.isFinishing)
    }
}
