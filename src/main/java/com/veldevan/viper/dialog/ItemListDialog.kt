/*
 * Shows a tappable list of strings, optionally under a title, and reports which row was chosen.
 * show copies the items and title into the arguments bundle and sets the caller as target
 * fragment. onAttach resolves the listener, and onCreateView builds a ListAdapter from the bundle.
 * Each row's click handler calls the listener and then closes the dialog.
 */
package com.veldevan.viper.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R

class ItemListDialog: DialogFragmentBase() {

    interface Listener {
        fun onItemClicked(dialogTag: String?, position: Int, item: String)
    }

    /**
     * Resolved in onAttach. When it is null, taps only close the dialog.
     */
    private var listener: Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = (targetFragment as? Listener) ?: (activity as? Listener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val rootView = inflater.inflate(R.layout.dialog_item_list, container, false)

        arguments?.let { args ->
            args.getString(KEY_TITLE)?.let { title ->
                rootView.findViewById<TextView>(R.id.titleView).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.titleView).text = title
            }
            // Without an items list no adapter is set, and the list stays empty.
            args.getStringArrayList(KEY_ITEMS)?.let { items ->
                rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter = ListAdapter(items)
            }
        }

        return rootView
    }

    inner class ListAdapter(private val items:List<String>): RecyclerView.Adapter<ListAdapter.ItemViewHolder>() {

        inner class ItemViewHolder(view: View): RecyclerView.ViewHolder(view) {
            fun bind(position: Int, item: String) {
                (itemView as? TextView)?.let { textView ->
                    textView.text = item
                    textView.setOnClickListener {
                        // The listener runs before dismiss. position is the adapter position
                        // captured when the row was bound, so a tap on the first item reports 0.
                        listener?.onItemClicked(tag, position, item)
                        dismiss()
                    }
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ItemViewHolder = ItemViewHolder(layoutInflater.inflate(R.layout.dialog_list_item, parent, false))

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bind(position, items[position])
        }
    }

    companion object {

        private const val KEY_TITLE: String = "KEY_TITLE"
        private const val KEY_ITEMS: String = "KEY_ITEMS"

        fun show(fragment: Fragment, tag: String, title: String?, items: List<String>) {
            val dlg = ItemListDialog()
            // ArrayList(items) stores a copy, so later changes to the caller's list do not reach
            // the dialog.
            dlg.arguments = bundleOf(KEY_TITLE to title, KEY_ITEMS to ArrayList(items))
            dlg.setTargetFragment(fragment, 0)
            dlg.show(fragment.parentFragmentManager, tag)
        }
    }
}
