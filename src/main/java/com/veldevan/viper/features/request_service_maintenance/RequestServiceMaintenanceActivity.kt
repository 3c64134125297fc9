package com.veldevan.viper.features.request_service_maintenance

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.veldevan.viper.R
import com.veldevan.viper.utils.setupStatusBar

class RequestServiceMaintenanceActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_service_maintenance)

        openConfirmMileageScreen()
        setupStatusBar()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The first screen is itself on the back stack, so popping it leaves an empty container.
        // Finishing here avoids showing a blank activity.
        if (getVisibleFragment(this) == null) finish()
    }

    /**
     * LOCATION: Will show a fragment that will take care of the first step: confirm car mileage.
     */
    private fun openConfirmMileageScreen() {
        openFragment(
            fragment = ConfirmMileageFragment(),
            fragmentTag = "ConfirmMileageFragment"
        )
    }

    /**
     * LOCATION: Sets a new fragment in requestMaintenanceServiceFragmentLayout layout.
     *
     * Will replace the current one and add it to the fragment back stack,
     * unless a fragment with the same tag is already there
     *
     * @param fragment [Fragment] The fragment you want to add
     * @param fragmentTag [String]  The tag given to the new fragment
     */
    fun openFragment(fragment: Fragment, fragmentTag: String) {
        val transaction =
            supportFragmentManager.beginTransaction()

        // Skips the transaction when a fragment with this tag already exists. This covers one
        // restored after recreation or the same screen requested twice.
        if (supportFragmentManager.findFragmentByTag(fragmentTag) == null) {
            transaction.setCustomAnimations(
                R.anim.in_from_left,
                R.anim.out_to_right,
                R.anim.in_from_left,
                R.anim.out_to_right
            )
            transaction.replace(R.id.requestMaintenanceServiceFragmentLayout, fragment, fragmentTag)
            transaction.addToBackStack(fragmentTag)
            // Does not throw if the activity state was already saved, but the transaction can then
            // be lost if the activity is recreated.
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Returns the visible fragment in the [AppCompatActivity]
     * @param activity [AppCompatActivity] The activity we are taking
     *                                     the visible fragment from
     *
     * @return [Fragment] The visible fragment within the activity.
     *                        Might be null if there is none
     */
    private fun getVisibleFragment(activity: AppCompatActivity): Fragment? {
        val fragmentManager: FragmentManager = activity.supportFragmentManager
        val fragments: List<Fragment> = fragmentManager.fragments
        for (fragment in fragments) {
            // Returns the first visible fragment. Returns null when none are added or all are
            // hidden.
            if (fragment.isVisible) return fragment
        }
        return null
    }
}
