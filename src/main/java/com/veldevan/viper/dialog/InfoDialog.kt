/*
 * Shows a one-button message dialog with an optional title and reports the OK tap to whoever
 * opened it. The show overloads turn resource ids into strings, put message and title into the
 * arguments bundle and show the dialog through the caller's fragment manager. onCreateView reads
 * that bundle back, and onAttach picks the listener that the OK button notifies.
 */
package com.veldevan.viper.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.veldevan.viper.R

class InfoDialog: DialogFragmentBase() {

    interface Listener {
        fun onInfoOkClicked(dlgTag : String?)
    }

    /**
     * Stays null when neither the target fragment nor the activity implements Listener, and the OK
     * button then only dismisses.
     */
    private var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView: View = inflater.inflate(R.layout.dialog_info, container, false)

        arguments?.let { args ->
            rootView.findViewById<TextView>(R.id.msgView).text = args.getString(KEY_MSG)
            // With no title string, the title view keeps whatever visibility the layout gives it.
            args.getString(KEY_TITLE)?.let { title ->
                rootView.findViewById<TextView>(R.id.titleView).text = title
                rootView.findViewById<TextView>(R.id.titleView).visibility = View.VISIBLE
            }
            rootView.findViewById<AppCompatButton>(R.id.okBtn).setOnClickListener {
                // The dialog is dismissed before the listener runs. The callback carries this
                // dialog's tag, so one listener can tell several dialogs apart.
                dismiss()
                listener?.onInfoOkClicked(tag)
            }
        }

        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A target fragment that implements Listener takes priority over the hosting activity.
        listener = (targetFragment as? Listener) ?: (activity as? Listener)
    }

    companion object {

        private const val KEY_MSG = "KEY_MSG"
        private const val KEY_TITLE = "KEY_TITLE"

        fun show(fragment: Fragment, tag: String?, titleResID: Int?, msgResID: Int) {
            show(fragment, tag, titleResID?.let { res -> fragment.getString(res) }, fragment.getString(msgResID))
        }

        fun show(fragment: Fragment, tag: String?, title: String?, msg: String) {
            val dlg = InfoDialog()
            dlg.arguments = bundleOf(KEY_MSG to msg, KEY_TITLE to title)
            // Registering the caller as target fragment is what lets onAttach find it as the
            // listener.
            dlg.setTargetFragment(fragment,0)
            dlg.show(fragment.parentFragmentManager, tag)
        }

        fun show(activity: FragmentActivity, tag: String?, titleResID: Int?, msgResID: Int) {
            show(activity, tag, titleResID?.let { res -> activity.getString(res) }, activity.getString(msgResID))
        }

        fun show(activity: FragmentActivity, tag: String?, title: String?, msg: String) {
            val dlg = InfoDialog()
            dlg.arguments = bundleOf(KEY_MSG to msg, KEY_TITLE to title)
            dlg.show(activity.supportFragmentManager, tag)
        }

    }
}
