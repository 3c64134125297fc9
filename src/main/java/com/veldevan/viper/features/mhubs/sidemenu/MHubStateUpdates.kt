package com.veldevan.viper.features.mhubs.sidemenu

/** Whether incoming mHub state updates are shown (UNLOCK) or held back after a manual retry (LOCK). */
enum class MHubStateUpdates { LOCK, UNLOCK }
