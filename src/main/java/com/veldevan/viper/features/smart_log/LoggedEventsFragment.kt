/*
 * Shows one day's logged events as expandable groups, and lets the user send every logged event as
 * a zipped email attachment. Selecting a vehicle loads today, and a date chosen in PickDateDialog
 * comes back through onDateSet. loadData fetches the day's events in a coroutine, groups them with
 * sortEvents, and on the UI thread installs a fresh EventsAdapter and switches between list and
 * empty views. Group collects same-named events that start within five minutes of its first event,
 * and GroupViewHolder and EventViewHolder draw the parent and child rows.
 */
package com.veldevan.viper.features.smart_log

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ShareCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bignerdranch.expandablerecyclerview.ChildViewHolder
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter
import com.bignerdranch.expandablerecyclerview.ParentViewHolder
import com.bignerdranch.expandablerecyclerview.model.Parent
import com.veldevan.log.SLEvent
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseFragment
import com.veldevan.viper.dialog.PickDateDialog
import com.veldevan.viper.utils.FileUtil
import com.veldevan.viper.databinding.FragmentLoggedEventsBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

// The layout's views as the removed kotlinx.android.synthetic import gave them, through its view binding
// (the layout sits in BaseFragment's contentLayout container).
private val View.ui get() = FragmentLoggedEventsBinding.bind(findViewById<ViewGroup>(R.id.contentLayout).getChildAt(0))
/**
 * Each of these getters binds the layout again on every access, and they assume the container's
 * first child is the inflated fragment_logged_events layout.
 */
private val View.recyclerView get() = ui.recyclerView
private val View.shareBtn get() = ui.shareBtn
private val View.dateView get() = ui.dateView
private val View.progressView get() = ui.progressView
private val View.emptyView get() = ui.emptyView

class LoggedEventsFragment : BaseFragment(), PickDateDialog.Listener {

    override val contentLayout = R.layout.fragment_logged_events
    override val headerTitleResId = R.string.title_logged_events
    override val showTopBgImage = false
    /**
     * Formats the date label as day, abbreviated month name and four-digit year.
     */
    private val dateFormat = DateTimeFormat.forPattern("dd MMM yyyy")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.recyclerView.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
        }
        this.view!!.shareBtn.setOnClickListener {
            // The coroutine is not tied to the fragment's lifecycle, so activity!! requires the
            // fragment to still be attached when the Uri is ready.
            GlobalScope.launch {
                LogUtil.getAll().run {
                    // The events are written out before the zip Uri is requested, and a null Uri
                    // skips sharing without any message.
                    FileUtil.writeToFile(this)
                    FileUtil.getLoggedEventsZipUri()?.let {
                        val chooserIntent =
                            ShareCompat.IntentBuilder.from(activity!!)
                                .setType("message/rfc822")
                                .setEmailTo(arrayOf("support@mail.example"))
                                .setSubject("Logged events")
                                .setStream(it)
                                .createChooserIntent()
                        // The chooser is started only when some activity can resolve it.
                        if (chooserIntent.resolveActivity(requireContext().packageManager) != null) {
                            startActivity(chooserIntent)
                        }
                    }
                }
            }
        }
    }

    override fun onVehicleSelected(vehicle: InsuredVehicle) {
        super.onVehicleSelected(vehicle)
        // A vehicle change always reloads today, dropping any date picked earlier.
        loadData(DateTime.now())
    }

    private fun loadData(dateSelected: DateTime) {
        view!!.dateView.text = dateFormat.print(dateSelected)
        // The listener is set again on every load so the dialog opens preset to the date now
        // shown.
        view!!.dateView.setOnClickListener {
            PickDateDialog.show(this, dateSelected)
        }

        view!!.progressView.visibility = View.VISIBLE
        // With Unconfined the block starts on the calling thread. The result is posted back
        // through runOnUiThread, and activity?. skips the update if the fragment has no activity.
        GlobalScope.launch(Dispatchers.Unconfined) {
            val beginDate = dateSelected.withTimeAtStartOfDay()
            // A pick at 14:30 gives a range from 00:00 that day to 00:00 the next day.
            val endDate = beginDate.plusDays(1)
            val events = LogUtil.getByDates(beginDate, endDate)
            this@LoggedEventsFragment.activity?.runOnUiThread {
                // A new adapter is built on each load, so any expanded groups collapse again.
                view!!.recyclerView.adapter = EventsAdapter(sortEvents(events.sortedBy { it.date }))
                // With events, the list and share button are shown. With none, only the empty view
                // is shown. The progress view is hidden in both cases.
                if (events.isNotEmpty()) {
                    view!!.recyclerView.visibility = View.VISIBLE
                    view!!.shareBtn.visibility = View.VISIBLE
                    view!!.emptyView.visibility = View.GONE
                } else {
                    view!!.recyclerView.visibility = View.GONE
                    view!!.shareBtn.visibility = View.GONE
                    view!!.emptyView.visibility = View.VISIBLE
                }
                view!!.progressView.visibility = View.GONE
            }
        }
    }

    /**
     * Group nearby similar events together (eg. similar events within the same 5 minutes)
     */
    private fun sortEvents(events: List<SLEvent>): List<Group> {
        val groups = mutableListOf<Group>()
        // Events are visited in time order, and each one is checked against every existing group.
        // An event that matches more than one group is added to each of them, and one that matches
        // none starts a new group. For example, same-group events at 10:00, 10:03 and 10:06 give
        // groups {10:00, 10:03} and {10:06}.
        events.sortedBy { it.date }.forEach { event ->
            var added = false
            groups.forEach { group ->
                if (group.includes(event)) {
                    group.events.add(event)
                    added = true
                }
            }
            if (!added) {
                groups.add(Group(event.group, mutableListOf(event)))
            }
        }
        return groups
    }

    override fun onDateSet(dialogTag: String?, year: Int, month: Int, dayOfMonth: Int) {
        // Passes midnight of the picked day, and loadData then takes the start of that day.
        loadData(DateTime(year, month, dayOfMonth, 0, 0))
    }

    //
    // Adapter
    //

    private inner class EventsAdapter(groups: List<Group>)
        : ExpandableRecyclerAdapter<Group, SLEvent, GroupViewHolder, EventViewHolder>(groups) {

        /**
         * Created on first use, from the fragment's context at that time.
         */
        private val inflater: LayoutInflater by lazy { LayoutInflater.from(this@LoggedEventsFragment.context) }

        override fun onCreateParentViewHolder(
            parentViewGroup: ViewGroup,
            viewType: Int
        ): GroupViewHolder {
            val view = inflater.inflate(R.layout.item_event_group, parentViewGroup, false)
            return GroupViewHolder(view)
        }

        override fun onCreateChildViewHolder(
            childViewGroup: ViewGroup,
            viewType: Int
        ): EventViewHolder {
            val view = inflater.inflate(R.layout.item_event, childViewGroup, false)
            return EventViewHolder(view)
        }

        override fun onBindParentViewHolder(
            parentViewHolder: GroupViewHolder,
            parentPosition: Int,
            parent: Group
        ) {
            parentViewHolder.bind(parent)
        }

        override fun onBindChildViewHolder(
            childViewHolder: EventViewHolder,
            parentPosition: Int,
            childPosition: Int,
            child: SLEvent
        ) {
            childViewHolder.bind(child)
        }
    }

    private class GroupViewHolder(view: View) : ParentViewHolder<Group, SLEvent>(view) {

        companion object {
            private val timeFormat = DateTimeFormat.forPattern("HH:mm")
        }

        val time: TextView = view.findViewById(R.id.time)
        val name: TextView = view.findViewById(R.id.name)
        val expandArrow: ImageView = view.findViewById(R.id.expandArrow)

        fun bind(group: Group) {
            // Events are appended in time order, so last() is the group's latest event.
            time.text = timeFormat.print(group.events.last().date)
            name.text = group.name
        }

        override fun setExpanded(expanded: Boolean) {
            super.setExpanded(expanded)
            // Sets the resting arrow angle: 270 when expanded, 90 when collapsed.
            expandArrow.rotation = if (expanded) 270f else 90f
        }

        override fun onExpansionToggled(expanded: Boolean) {
            super.onExpansionToggled(expanded)
            // Each animation swings 180 degrees and ends at zero offset, so the arrow settles at
            // the angle set in setExpanded.
            val animation =
                if (expanded) RotateAnimation(
                    -180f,
                    0f,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.5f,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.5f
                )
                else RotateAnimation(
                    180f,
                    0f,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.5f,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.5f
                )
            animation.duration = 300
            // fillAfter keeps the animation's end state after it finishes.
            animation.fillAfter = true
            expandArrow.startAnimation(animation)
        }
    }

    private class EventViewHolder(val view: View): ChildViewHolder<SLEvent>(view) {

        companion object {
            private val timeFormat = DateTimeFormat.forPattern("HH:mm:ss")
        }

        val time: TextView = view.findViewById(R.id.time)
        val text: TextView = view.findViewById(R.id.text)
        val mapIcon: ImageView = view.findViewById(R.id.mapIcon)
        val dividerView: View = view.findViewById(R.id.dividerView)

        fun bind(event: SLEvent) {
            time.text = timeFormat.print(event.date)
            text.text = event.text
            mapIcon.setOnClickListener {
                LoggedEventMapActivity.open(view.context, event)
            }
            // The divider is hidden for the child at position 0 of its group.
            dividerView.visibility = if (childAdapterPosition == 0) View.INVISIBLE else View.VISIBLE
        }
    }

    private class Group(val name: String, val events: MutableList<SLEvent>) : Parent<SLEvent> {

        override fun getChildList(): MutableList<SLEvent> {
            return events
        }

        /**
         * Every group starts collapsed.
         */
        override fun isInitiallyExpanded(): Boolean = false

        fun includes(event: SLEvent): Boolean {
            return name == event.group &&
                if (childList.size > 0) {
                    // The window is measured from the group's first event, not its latest.
                    // isBefore is strict, so an event exactly five minutes later starts a new
                    // group. A group with no events accepts any event with the same name.
                    event.date.isBefore(childList.first().date.plusMinutes(5))
                } else {
                    true
                }
        }
    }
}
