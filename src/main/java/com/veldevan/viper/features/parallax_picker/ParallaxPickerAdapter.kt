/*
 * Binds a shared list of ParallaxPickerItemView entries to RecyclerView rows through
 * ParallaxPickerViewHolder and forwards taps on rows to an ItemClickListener by index. The list is
 * read directly rather than copied, so whoever changes it must notify the adapter afterwards.
 */
package com.veldevan.viper.features.parallax_picker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R
import com.veldevan.viper.interfaces.ItemClickListener

class ParallaxPickerAdapter(
    private  val items: MutableList<ParallaxPickerItemView>,
    private val itemClickListener: ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_days_picker, parent, false)
        val viewHolder = ParallaxPickerViewHolder(view)
        // The listener is attached once per holder and reads adapterPosition at tap time, so a
        // recycled row reports its current index. NO_POSITION, which occurs while a layout is
        // pending or after removal, is ignored. Taps on the already selected item are dropped, so
        // the listener fires only for a new choice.
        viewHolder.itemView.setOnClickListener {
            val position = viewHolder.adapterPosition
            if (position != RecyclerView.NO_POSITION && !items[position].selected) {
                itemClickListener.onClick(position)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is ParallaxPickerViewHolder -> {
                val item = items[position]
                holder.bind(item)
            }
        }
    }

    override fun getItemCount(): Int = items.size

}
