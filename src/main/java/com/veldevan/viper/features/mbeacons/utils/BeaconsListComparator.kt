/*
 * Orders beacons for display by pairing state, range state, range value and the my-car flag, for
 * use in a sort.
 */
package com.veldevan.viper.features.mbeacons.utils

import com.veldevan.ibeacons.model.ScpBeacon

// Paired beacons first; among paired ones, in-range beacons by range, then out-of-range ones with "my car" first.
class BeaconsListComparator : Comparator<ScpBeacon?> {
    override fun compare(b1: ScpBeacon?, b2: ScpBeacon?): Int {
        // Null on either side counts as equal.
        if(b1 == null || b2 == null) return 0
        if(!b1.paired && b2.paired) return 1
        if(b1.paired && !b2.paired) return -1
        if(b1.paired){
            if(b1.isInRange() && b2.isInRange()){
                    // Lower range wins, e.g. ranges 2 and 5 give -1, so the first beacon sorts
                    // earlier.
                    if(b1.range < b2.range) return -1
                    if(b1.range > b2.range) return 1
            } else if(!b1.isInRange() && !b2.isInRange()){
                if(b1.isMyCar() && !b2.isMyCar()) return -1
                if(!b1.isMyCar() && b2.isMyCar()) return 1
            } else {
                if(b1.isInRange()) return -1
                if(!b1.isInRange()) return 1
            }
        } else {
            // Unpaired beacons are ordered by range alone, whether in range or not.
            if(b1.range < b2.range) return -1
            if(b1.range > b2.range) return 1
        }
        return 0
    }
}
