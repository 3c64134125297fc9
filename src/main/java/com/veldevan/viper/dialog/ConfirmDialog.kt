/*
 * Shows a yes/no confirmation dialog. The message, optional title and optional button labels
 * travel in fragment arguments built by the companion show overloads. On attach the dialog picks
 * its callback target: a target fragment that implements Listener, otherwise the host activity.
 * Each click dismisses the dialog first and then reports to that listener with the dialog's tag.
 * The revert flag swaps which physical button shows which label and fires which callback, so a
 * label and its callback always stay paired.
 */
package com.veldevan.viper.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.veldevan.viper.R

class ConfirmDialog : DialogFragmentBase() {
    /**
     * Null when neither the target fragment nor the activity implements Listener; clicks then only
     * dismiss the dialog.
     */
    private var listener : Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? binds tighter than ?:, so the activity is consulted only when there is no target
        // fragment or it is not a Listener.
        listener = targetFragment as? Listener ?: activity as? Listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_confirm, container, false)
        val args = arguments
        args?.let {
            // Reads false when the key is absent, so only the overloads that take button labels
            // can swap the buttons.
            val revertButtons = args.getBoolean(KEY_REVERT_BUTTONS)
            val msgView = view.findViewById<TextView>(R.id.msgView)
            msgView.text = args.getString(KEY_MSG)

            val title = args.getString(KEY_TITLE)
            // The title view is made visible only when a title was passed; otherwise it keeps the
            // visibility set in the layout.
            if (title != null) {
                val titleView = view.findViewById<TextView>(R.id.titleView)
                titleView.text = title
                titleView.visibility = View.VISIBLE
            }

            val noText = args.getString(KEY_NO_BTN)
            if (noText != null) {
                // With revert on, the no label goes on yesBtn. For example, noBtnText Keep and
                // yesBtnText Delete with revert put Keep on yesBtn and Delete on noBtn.
                if (!revertButtons) {
                    val noBtn = view.findViewById<AppCompatButton>(R.id.noBtn)
                    noBtn.text = noText
                } else {
                    val yesBtn = view.findViewById<AppCompatButton>(R.id.yesBtn)
                    yesBtn.text = noText
                }
            }

            val yesText = args.getString(KEY_YES_BTN)
            // When no label is passed, the button keeps the text from the layout.
            if (yesText != null) {
                if (!revertButtons) {
                    val yesBtn = view.findViewById<AppCompatButton>(R.id.yesBtn)
                    yesBtn.text = yesText
                } else {
                    val noBtn = view.findViewById<AppCompatButton>(R.id.noBtn)
                    noBtn.text = yesText
                }
            }

            view.findViewById<AppCompatButton>(R.id.yesBtn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The tag reported is the fragment tag given to show, which lets one listener
                    // tell several confirmations apart.
                    dismiss()
                    // Mirrors the label swap above: with revert on, this button shows the no
                    // label, so it reports no.
                    if (!revertButtons) {
                        listener?.onConfirmYesClicked(tag)
                    } else {
                        listener?.onConfirmNoClicked(tag)
                    }
                }
            })
            view.findViewById<AppCompatButton>(R.id.noBtn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                    if (!revertButtons) {
                        listener?.onConfirmNoClicked(tag)
                    } else {
                        listener?.onConfirmYesClicked(tag)
                    }
                }
            })
        }
        return view
    }

    interface Listener {
        fun onConfirmYesClicked(dlgTag : String?)
        /**
         * Has an empty default body, so a listener that only handles yes need not override it.
         */
        fun onConfirmNoClicked(dlgTag : String?) {

        }
    }

    companion object {
        private const val KEY_MSG = "KEY_MSG"
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_YES_BTN = "KEY_YES_BTN"
        private const val KEY_NO_BTN = "KEY_NO_BTN"
        private const val KEY_REVERT_BUTTONS = "KEY_REVERT_BUTTONS"

        /**
         * Fragment overloads set the fragment as target so onAttach routes callbacks to it, and
         * they show the dialog in that fragment's parent manager. Activity overloads set no
         * target, so the activity gets the callbacks. Resource ids are resolved to strings here,
         * so the arguments hold only text.
         */
        fun show(fragment : Fragment, tag : String, msgId : Int) {
            val dlg = ConfirmDialog()
            val args = Bundle()
            args.putString(KEY_MSG, fragment.getString(msgId))
            dlg.arguments = args
            dlg.setTargetFragment(fragment, 0)
            dlg.show(fragment.parentFragmentManager, tag)
        }

        fun show(fragment : Fragment, tag : String, msg: String) {
            val dlg = ConfirmDialog()
            val args = Bundle()
            args.putString(KEY_MSG, msg)
            dlg.arguments = args
            dlg.setTargetFragment(fragment, 0)
            dlg.show(fragment.parentFragmentManager, tag)
        }

        fun show(fragment : Fragment, tag : String, msgId : Int, titleId : Int) {
            val dlg = ConfirmDialog()
            val args = Bundle()
            args.putString(KEY_MSG, fragment.getString(msgId))
            args.putString(KEY_TITLE, fragment.getString(titleId))
            dlg.arguments = args
            dlg.setTargetFragment(fragment, 0)
            dlg.show(fragment.parentFragmentManager, tag)
        }

        fun show(activity : FragmentActivity, tag : String, msgId : Int) {
            val dlg = ConfirmDialog()
            val args = Bundle()
            args.putString(KEY_MSG, activity.getString(msgId))
            dlg.arguments = args
            dlg.show(activity.supportFragmentManager, tag)
        }

        fun show(activity : FragmentActivity, tag : String, msgId : Int, titleId : Int) {
            val dlg = ConfirmDialog()
            val args = Bundle()
            args.putString(KEY_MSG, activity.getString(msgId))
            args.putString(KEY_TITLE, activity.getString(titleId))
            dlg.arguments = args
            dlg.show(activity.supportFragmentManager, tag)
        }

        /**
         * revertButtons defaults to false. Both label ids are stored under KEY_NO_BTN and
         * KEY_YES_BTN whatever the flag says; the swap happens in onCreateView.
         */
        fun show(activity : FragmentActivity, tag : String, msgId : Int, titleId : Int,
                 noBtnText : Int, yesBtnText : Int, revertButtons : Boolean = false) {
            val dlg = ConfirmDialog()
            val args = Bundle()
            args.putString(KEY_MSG, activity.getString(msgId))
            args.putString(KEY_TITLE, activity.getString(titleId))
            args.putString(KEY_NO_BTN, activity.getString(noBtnText))
            args.putString(KEY_YES_BTN, activity.getString(yesBtnText))
            args.putBoolean(KEY_REVERT_BUTTONS, revertButtons)
            dlg.arguments = args
            dlg.show(activity.supportFragmentManager, tag)
        }

        /**
         * Same as the activity version, but it targets the fragment, so that fragment's Listener
         * gets the callback.
         */
        fun show(fragment : Fragment, tag : String, msgId : Int, titleId : Int,
                 noBtnText : Int, yesBtnText : Int, revertButtons : Boolean = false) {
            val dlg = ConfirmDialog()
            val args = Bundle()
            args.putString(KEY_MSG, fragment.getString(msgId))
            args.putString(KEY_TITLE, fragment.getString(titleId))
            args.putString(KEY_NO_BTN, fragment.getString(noBtnText))
            args.putString(KEY_YES_BTN, fragment.getString(yesBtnText))
            args.putBoolean(KEY_REVERT_BUTTONS, revertButtons)
            dlg.arguments = args
            dlg.setTargetFragment(fragment, 0)
            dlg.show(fragment.parentFragmentManager, tag)
        }
    }
}
