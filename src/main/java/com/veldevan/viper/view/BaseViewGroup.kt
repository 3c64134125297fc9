package com.veldevan.viper.view

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout

abstract class BaseViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Children are not saved into the shared container by their own ids. Their states are nested
     * inside this view's SavedState instead, so two instances with the same child ids do not
     * overwrite each other.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable?>?) {
        dispatchFreezeSelfOnly(container)
    }//dispatchFreezeSelfOnly to not include parent's view state

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable?>?) {
        dispatchThawSelfOnly(container)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val savedState =
            SavedState(
                superState
            )
        //Storing children's view states spare array to the saved state
        //this will enable restoring only the required children states
        //in the restore callback below
        savedState.childrenStates = SparseArray()
        for (i in 0 until childCount) {
            val id = getChildAt(i).id
            // Children without an id are skipped because they could not be matched on restore.
            // Each child's whole subtree is saved into its own array.
            if (id != 0) {
                val childrenState = SparseArray<Parcelable?>()
                getChildAt(i).saveHierarchyState(childrenState)
                savedState.childrenStates.put(id, childrenState)
            }
        }
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Assumes the state came from onSaveInstanceState above. Any other type throws
        // ClassCastException.
        val savedState =
            state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        for (i in 0 until childCount) {
            val id = getChildAt(i).id
            // Children with no saved entry keep their current state.
            if (id != 0 && savedState.childrenStates[id] != null) {
                getChildAt(i).restoreHierarchyState(savedState.childrenStates[id])
            }
        }
    }

    //our saved state to store children's SparseArray<Parcelable> states
    //parent's view state will continue to use default implementation
    open class SavedState : BaseSavedState {
        var childrenStates: SparseArray<SparseArray<Parcelable?>?> = SparseArray<SparseArray<Parcelable?>?>()
        val superStateParcelable: Parcelable?

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(superStateParcelable, flags)
            parcel.writeSparseArray(childrenStates)
        }

        constructor(superState: Parcelable?) : super(superState) {
            superStateParcelable = superState
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> =
                object : Parcelable.Creator<SavedState> {
                    override fun createFromParcel(`in`: Parcel): SavedState {
                        // Reads back the super state and the children's states that writeToParcel
                        // writes, so both sides must stay in the same order.
                        return SavedState(
                            `in`.readParcelable(SavedState::class.java.classLoader),
                        ).apply {
                            childrenStates = `in`.readSparseArray<SparseArray<Parcelable?>?>(
                                SavedState::class.java.classLoader
                            ) ?: SparseArray()
                        }
                    }

                    override fun newArray(size: Int): Array<SavedState?> {
                        return arrayOfNulls<SavedState>(size)
                    }
                }
        }
    }

}
