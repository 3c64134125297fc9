/*
 * Opens the places list from the side menu, taps the edit button of the row named Home and checks
 * that the edit screen shows that name. The screen must be drawn and its map made ready before its
 * fields are read. Saving an empty name must be refused with a toast. Saving a new name must
 * change the userPlaces entry with Id 6101, read through held, and the renamed row must appear in
 * the list.
 */
package com.veldevan.viper.features.poi

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R
import com.veldevan.viper.features.DrivingScreens
import com.veldevan.viper.model.ScreenType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 27: places and their rules by vehicle; a place renamed on its map screen. */
class PlacesTest : DrivingScreens() {

    @Test
    fun aPlaceIsRenamedButNotToNothing() {
        val main = signInToMain()
        tapSideMenu(main, main.getString(ScreenType.POI.titleResId))
        val list = waitFor("the places") { main.findViewById<RecyclerView>(R.id.places_recycler_view) }
        tap(row(list, "Home").findViewById(R.id.edit_button))
        val place = open() as AddLocationActivity
        // The phone draws the screen, and the map gets ready (the host's part).
        place.findViewById<View>(R.id.circle).run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
        mapsReady(place)
        val name = place.findViewById<EditText>(R.id.etext_name)
        assertEquals("Home", name.text.toString())

        name.setText("")
        shadowOf(place).clickMenuItem(R.id.action_save)
        // The list has to hold exactly this one toast text, so any other message raised by the
        // save fails the test.
        assertEquals(listOf("Empty location name"), toast())
        name.setText("Home, Nørregade")
        shadowOf(place).clickMenuItem(R.id.action_save)
        returnFrom(place, main)
        // The entry is found by its Id 6101 and not by its name, so the lookup still works after
        // the rename.
        assertEquals("Home, Nørregade", held("userPlaces").map { it.asJsonObject }.first { it["Id"].asInt == 6101 }["Name"].asString)
        row(list, "Home, Nørregade")
    }
}
