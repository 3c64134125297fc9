/*
 * Shows sessions from SessionViewModel in a RecyclerView under two tabs, Unsent and Sent, and
 * changes which of the list, progress bar, processing text and empty message are visible as
 * ViewModel events arrive. onCreate registers observers for one-off events, such as a removed
 * session, upload progress and result toasts, with the fragment as lifecycle owner. onViewCreated
 * then sets up the list, click listeners and the default Unsent tab, and only after that observes
 * the list content and session mode with the view lifecycle. A tab click disables both tabs and
 * shows the progress bar. The tabs are enabled again only when a non-null list arrives or the
 * empty state is shown. Subclasses supply the menu click handling.
 */
package com.veldevan.viper.features.image_recognition.views

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldevan.viper.R
import com.veldevan.viper.SessionViewModel
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.features.image_recognition.recyclerview.SessionAdapter
import com.veldevan.viper.features.image_recognition.recyclerview.SwipeToDeleteCallback
import com.veldevan.viper.repository.room.entity.UnsentSession

import es.dmoral.toasty.Toasty

/**
 * Implements the adapter's send-button callback, so a tap on a row's send button reaches the
 * ViewModel through onSendClicked.
 */
abstract class SessionBaseFragment : AbsFragment(), SessionAdapter.SendUnsentSessionButtonClickListener {

    /**
     * The ViewModel is scoped to this fragment. Because it is lazy, it is created on first use,
     * which is the setObservables call in onCreate.
     */
    private val viewModel by lazy { ViewModelProvider(this)[SessionViewModel::class.java] }
    /**
     * Stays null until the first non-empty list arrives, and loadContent replaces it with each new
     * list. While it is null, the removal observer, clearContent and showEmptyContent leave the
     * list alone.
     */
    private var adapter: SessionAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These observers use the fragment as owner, so they are registered once and are kept when
        // the view is destroyed and recreated.
        setObservables()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the layout manager and swipe helper are attached, and listeners and the
        // default tab are set, before setViewObservables can deliver a list into the views.
        setRecyclerView()
        setListeners()
        setUnsentTabActive()
        setUI()
        setViewObservables()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_image_recognition_session, container, false)

    override fun onSendClicked(session: UnsentSession) {
        viewModel.onSendSessionClicked(session)
    }

    private fun setObservables() {
        // Looks up the list entry whose sessionId matches the removed session. The index is read
        // before remove so that notifyItemRemoved gets the row's old position. If no entry
        // matches, nothing changes, and removing the last entry switches to the empty state.
        viewModel.sessionRemoved.observe(this, Observer {
            adapter?.items?.apply {
                find { session -> (session as UnsentSession).sessionId == it!!.sessionId }?.also {
                    val index = indexOf(it)
                    remove(it)
                    adapter?.notifyItemRemoved(index)
                    if (isEmpty()) showEmptyContent()
                }
            }
        })

        viewModel.processingProgress.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.processingSessionContent).apply {
                // Puts the progress value into the processing string, for example 40 gives that
                // string formatted with 40.
                text = getString(R.string.image_recognition_processing, it)
            }
        })

        viewModel.showSendingSessionContentLoader.observe(this, Observer {
            // showSessionProgressBar hides the processing text, so it is made visible again after
            // that call. Reversing the two steps would leave the text hidden.
            showSessionProgressBar()
            requireView().findViewById<TextView>(R.id.processingSessionContent).apply {
                visibility = View.VISIBLE
            }
        })

        viewModel.showImagesSuccessfullyUploaded.observe(this, Observer {
            // hideSessionProgressBar hides the bar and the processing text and shows the list
            // again before the toast appears. The failure observers below follow the same order.
            hideSessionProgressBar()
            Toasty.success(requireContext(), R.string.successfully_sent_title, Toast.LENGTH_SHORT).show()
        })

        viewModel.showImagesProcessingFailed.observe(this, Observer {
            hideSessionProgressBar()
            Toasty.error(requireContext(), R.string.sessions_process_error, Toast.LENGTH_SHORT).show()
        })

        viewModel.showAtLeastOneImageUploadFailed.observe(this, Observer {
            hideSessionProgressBar()
            Toasty.warning(
                requireContext(),
                R.string.image_recognition_atleast_one_upload_failed,
                Toast.LENGTH_SHORT
            ).show()
        })

        viewModel.showSessionCreationError.observe(this, Observer {
            hideSessionProgressBar()
            Toasty.error(requireContext(), R.string.sessions_create_error, Toast.LENGTH_SHORT).show()
        })

        viewModel.showErrorRefreshingAccessGroupId.observe(this, Observer {
            hideSessionProgressBar()
            Toasty.error(requireContext(), R.string.session_failed_refreshing_access_group_id, Toast.LENGTH_SHORT)
                .show()
        })

        viewModel.showCouldNotRetrieveSentSessions.observe(this, Observer {
            hideSessionProgressBar()
            // On top of hiding the bar, this shows the empty message and enables the tabs again,
            // so the user can switch tabs after the fetch fails.
            showEmptyContent()
            Toasty.error(requireContext(), R.string.could_not_retrieve_sent_sessions, Toast.LENGTH_SHORT).show()
        })
    }

    /**
     * These observers follow the view's lifecycle, so each new view receives the current list
     * and session mode.
     */
    private fun setViewObservables() {
        viewModel.sessionsContent.observe(viewLifecycleOwner, Observer {
            // A null list only clears the current adapter, and the tabs stay disabled. An empty
            // list shows the empty message. Any other list gets a new adapter through loadContent.
            it?.apply {
                unblockTabs()
                if (it.isEmpty()) showEmptyContent()
                else loadContent(it)
            } ?: clearContent()
        })

        viewModel.changeSessionMode.observe(viewLifecycleOwner, Observer {
            // A null mode is ignored, so the tab highlight stays as it is.
            it?.apply { onSessionTabChanged(it) }
        })
    }

    private fun setUI() {
        requireView().findViewById<TextView>(R.id.processingSessionContent).apply {
            // Starts the processing text at 0 until the first progress value arrives.
            text = getString(R.string.image_recognition_processing, 0)
        }
    }

    /**
     * Leaves emptySessionContent as it is, so an empty message that was already shown stays
     * visible next to the list.
     */
    private fun hideSessionProgressBar() {
        requireView().findViewById<TextView>(R.id.processingSessionContent).apply {
            visibility = View.GONE
        }

        requireView().findViewById<ProgressBar>(R.id.sessionProgressBar).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.sessionsContent).visibility = View.VISIBLE
    }

    /**
     * Hides the list, the empty message and the processing text, so that only the progress bar is
     * visible.
     */
    private fun showSessionProgressBar() {
        requireView().findViewById<TextView>(R.id.processingSessionContent).apply {
            visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.emptySessionContent).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.sessionsContent).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.sessionProgressBar).visibility = View.VISIBLE
    }

    private fun loadContent(content: ArrayList<Any>) {
        // Builds a new adapter for each list instead of updating the old one, with this fragment
        // passed as the send-button listener.
        adapter = SessionAdapter(content, this)
        requireView().findViewById<RecyclerView>(R.id.sessionsContent).adapter = adapter
        requireView().findViewById<ProgressBar>(R.id.sessionProgressBar).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.emptySessionContent).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.sessionsContent).visibility = View.VISIBLE
    }

    private fun clearContent() {
        adapter?.clear()
    }

    /**
     * Also enables the tabs, because this is one of the two places where a pending tab switch
     * ends.
     */
    private fun showEmptyContent() {
        unblockTabs()
        adapter?.clear()
        requireView().findViewById<ProgressBar>(R.id.sessionProgressBar).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.emptySessionContent).visibility = View.VISIBLE
    }

    private fun setRecyclerView() {
        val swipeDeleteCallback =
            object : SwipeToDeleteCallback(requireContext()) {
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // Swipe-to-delete only acts in UNSENT mode. The ViewModel gets the position
                    // before the adapter removes that row, so both use the same index.
                    if (viewModel.currentSessionMode == SessionViewModel.SessionMode.UNSENT) {
                        val adapter = requireView().findViewById<RecyclerView>(R.id.sessionsContent).adapter as SessionAdapter
                            val index = viewHolder.adapterPosition
                        viewModel.onSessionDeletedByUser(index)
                        adapter.removeAt(index)
                        if (adapter.items.isEmpty()) showEmptyContent()
                    }
                }
            }

        val helper = ItemTouchHelper(swipeDeleteCallback)
        requireView().findViewById<RecyclerView>(R.id.sessionsContent).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }
        helper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.sessionsContent))
    }

    /**
     * Disabling both tabs while a mode change is loading stops a second switch before the first
     * one has finished.
     */
    private fun blockTabs() {
        requireView().findViewById<TextView>(R.id.sessionSent).apply {
            isEnabled = false
            isClickable = false
            isLongClickable = false
        }
        requireView().findViewById<TextView>(R.id.sessionUnsent).apply {
            isEnabled = false
            isClickable = false
            isLongClickable = false
        }
    }

    private fun unblockTabs() {
        requireView().findViewById<TextView>(R.id.sessionUnsent).apply {
            isEnabled = true
            isClickable = true
            isLongClickable = true
        }
        requireView().findViewById<TextView>(R.id.sessionSent).apply {
            isEnabled = true
            isClickable = true
            isLongClickable = true
        }
    }

    private fun setListeners() {
        requireView().findViewById<TextView>(R.id.sessionSendAllButton).setOnClickListener { viewModel.onSendAllSessionsClicked() }

        // The mode sent to the ViewModel is the clicked view's tag as text, so the tag values set
        // in the layout decide the mode.
        requireView().findViewById<TextView>(R.id.sessionUnsent)
            .setOnClickListener {
                blockTabs()
                showSessionProgressBar()
                viewModel.onSessionModeChanged(it.tag.toString())
            }
        requireView().findViewById<TextView>(R.id.sessionSent)
            .setOnClickListener {
                blockTabs()
                showSessionProgressBar()
                viewModel.onSessionModeChanged(it.tag.toString())
            }

        setMenuClickListener()
    }

    private fun onSessionTabChanged(mode: SessionViewModel.SessionMode) {
        // Any mode other than SENT or UNSENT leaves the tab highlight unchanged.
        when (mode) {
            SessionViewModel.SessionMode.SENT -> setSentTabActive()
            SessionViewModel.SessionMode.UNSENT -> setUnsentTabActive()
            else -> {}
        }
    }

    private fun setUnsentTabActive() {
        // Both tabs are reset first so that only the chosen tab ends up highlighted.
        clearSessionTabs()
        requireView().findViewById<View>(R.id.sessionUnsentActiveLabel).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.sessionUnsent)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
    }

    private fun setSentTabActive() {
        clearSessionTabs()
        requireView().findViewById<View>(R.id.sessionSentActiveLabel).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.sessionSent)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
    }

    private fun clearSessionTabs() {
        requireView().findViewById<View>(R.id.sessionUnsentActiveLabel).visibility = View.GONE
        requireView().findViewById<View>(R.id.sessionSentActiveLabel).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.sessionUnsent).setTextColor(
            ContextCompat.getColor(requireContext(), android.R.color.white)
        )
        requireView().findViewById<TextView>(R.id.sessionSent).setTextColor(
            ContextCompat.getColor(requireContext(), android.R.color.white)
        )
    }

    /**
     * Called from setListeners during onViewCreated, so implementations can look up views with
     * requireView.
     */
    abstract fun setMenuClickListener()
}
