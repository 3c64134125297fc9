/*
 * Serializable wrapper that lets a game, its start and completion times and a mutable favourite
 * flag travel together inside an Intent.
 */
package com.veldevan.viper.features.trophy_cabinet

import com.veldevan.portalapiclient.models.gzone.GZoneGame
import java.io.Serializable
import org.joda.time.DateTime

data class GameData(val game: GZoneGame,
                    val startedOn: DateTime? = null,
                    val completedOn: DateTime? = null,
                    var isFavorite: Boolean = false) : Serializable
