/*
 * Wraps an inflated icon and switch that show a volume state of on, off or disabled. The switch's
 * change listener and setState call each other: setState updates the icon and switch, and a change
 * in the switch's checked value runs the listener, which sets the state again and reports it to
 * clickListener. The three constructors repeat the same setup, ending with the state at VOLUME_ON.
 */
package com.veldevan.viper.features.augmented_reality

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.SwitchCompat
import com.veldevan.viper.R

class VolumeButton : FrameLayout {
    
    enum class State {
        VOLUME_ON,
        VOLUME_OFF,
        DISABLED,
    }
    
    /**
     * Assigned at the end of each constructor; reading it earlier throws, which is why the switch
     * is checked before its listener is attached.
     */
    private lateinit var state: State
    private var volumeIcon: View? = null
    private var volumeSwitch: SwitchCompat? = null
    
    /**
     * Called after every change of the switch's checked value, whether from a tap or from
     * setState.
     */
    var clickListener: OnVoiceButtonClickListener? = null
    
    constructor(context: Context) : super(context) {
        // Inflated with no parent and then added as this layout's only child.
        val inflate = inflate(context, R.layout.volume_switch_button, null)
        volumeIcon = inflate.findViewById(R.id.volume_icon)
        volumeSwitch = inflate.findViewById(R.id.volume_switch)
        volumeSwitch?.isChecked = true
        addView(inflate)
        volumeSwitch?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setState(State.VOLUME_ON)
                invalidate()
            } else {
                // A disabled button stays DISABLED when the switch goes off, so the listener is
                // told DISABLED rather than VOLUME_OFF.
                if (state != State.DISABLED) setState(State.VOLUME_OFF)
                invalidate()
            }
            clickListener?.onClicked(getState())
        }
        state = State.VOLUME_ON
    }
    
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflate = inflate(context, R.layout.volume_switch_button, null)
        volumeIcon = inflate.findViewById(R.id.volume_icon)
        volumeSwitch = inflate.findViewById(R.id.volume_switch)
        volumeSwitch?.isChecked = true
        addView(inflate)
        volumeSwitch?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setState(State.VOLUME_ON)
                invalidate()
            } else {
                if (state != State.DISABLED) setState(State.VOLUME_OFF)
                invalidate()
            }
            clickListener?.onClicked(getState())
        }
        state = State.VOLUME_ON
    }
    
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val inflate = inflate(context, R.layout.volume_switch_button, null)
        volumeIcon = inflate.findViewById(R.id.volume_icon)
        volumeSwitch = inflate.findViewById(R.id.volume_switch)
        volumeSwitch?.isChecked = true
        addView(inflate)
        volumeSwitch?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setState(State.VOLUME_ON)
                invalidate()
            } else {
                if (state != State.DISABLED) setState(State.VOLUME_OFF)
                invalidate()
            }
            clickListener?.onClicked(getState())
        }
        state = State.VOLUME_ON
    }
    
    fun getState(): State {
        return state
    }
    
    /**
     * Example: setState(DISABLED) while checked stores DISABLED, and unchecking the switch runs
     * the listener, which keeps DISABLED and reports it. Setting a value whose checked state
     * matches the switch changes no switch value and reports nothing.
     */
    fun setState(value: State) {
        this.state = value
        when (value) {
            State.VOLUME_ON -> {
                volumeIcon?.setBackgroundResource(R.drawable.ic_volume_up_white_36dp)
                volumeSwitch?.isChecked = true
            }
            // Disabled looks the same as off; checking the switch from DISABLED moves the state to
            // VOLUME_ON.
            State.VOLUME_OFF, State.DISABLED -> {
                volumeIcon?.setBackgroundResource(R.drawable.ic_volume_off_white_36dp)
                volumeSwitch?.isChecked = false
            }
        }
    }
    
    interface OnVoiceButtonClickListener {
        fun onClicked(newState: State)
    }
}
