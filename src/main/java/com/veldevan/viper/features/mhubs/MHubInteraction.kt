/*
 * Two top-level SingleLiveEvent<Void> instances, shared by whatever code posts or observes them.
 */
package com.veldevan.viper.features.mhubs

import com.veldevan.common.utils.SingleLiveEvent

val onMhubWizardSkipSettupButtonClicked = SingleLiveEvent<Void>()
val onMhubWizardOkButtonClicked = SingleLiveEvent<Void>()
