/*
 * Wraps the sent-session DAO so callers can write without suspending. store and both delete
 * overloads launch a coroutine in GlobalScope and return its Job. getAll suspends and runs the
 * query on Dispatchers.Default.
 */
package com.veldevan.viper.repository.room

import com.veldevan.viper.repository.room.dao.SentSessionDao
import com.veldevan.viper.repository.room.entity.SentSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Singleton for storing a [SentSession] in Room */
object SentSessionRoom {

    /** Lazily initializes the [SentSessionDao]. */
    private val DAO_UNSENT: SentSessionDao by lazy {
        createDaoUnsent()
    }

    fun store(sentSession: SentSession): Job {
        // The write is not done when this returns. Join the Job if a later getAll must see the
        // stored session.
        return GlobalScope.launch {
            DAO_UNSENT.store(sentSession)
        }
    }

    fun delete(): Job {
        return GlobalScope.launch {
            DAO_UNSENT.delete()
        }
    }

    fun delete(sentSession: SentSession): Job {
        return GlobalScope.launch {
            DAO_UNSENT.delete(sentSession)
        }
    }

    suspend fun getAll(): List<SentSession> {
        return withContext(Dispatchers.Default) {
            DAO_UNSENT.getAll()
        }
    }
}
