/*
 * Wraps the unsent-session DAO like the sent-session one, except that store, update and both
 * delete overloads call the DAO directly on the caller's thread and return once it does. Only
 * getAll switches to Dispatchers.Default.
 */
package com.veldevan.viper.repository.room

import com.veldevan.viper.repository.room.dao.UnsentSessionDao
import com.veldevan.viper.repository.room.entity.UnsentSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/** Singleton for storing a [UnsentSession] in Room */
object UnsentSessionRoom {

    /** Lazily initializes the [UnsentSessionDao]. */
    private val DAO_UNSENT: UnsentSessionDao by lazy {
        createDaoUnsent()
    }

    fun store(unsentSession: UnsentSession) {
        Timber.i("Storing UnsentSession.id: ${unsentSession.sessionId}")
        DAO_UNSENT.store(unsentSession)
    }

    fun update(unsentSession: UnsentSession) {
        Timber.i("Updating UnsentSession.id: ${unsentSession.sessionId}")
        // Loads every row and matches by sessionId. If no row has that id, nothing is written, so
        // update never inserts a new session.
        val existingSession: UnsentSession? = DAO_UNSENT.getAll().find { it.sessionId == unsentSession.sessionId }
        if (existingSession != null) {
            // Deletes the stored row found, not the argument, since the new object may differ from
            // it in fields other than sessionId.
            DAO_UNSENT.delete(existingSession)
            DAO_UNSENT.store(unsentSession)
        }
    }

    fun delete() {
        DAO_UNSENT.delete()
    }

    fun delete(unsentSession: UnsentSession) {
        DAO_UNSENT.delete(unsentSession)
    }

    suspend fun getAll(): List<UnsentSession> {
        return withContext(Dispatchers.Default) {
            DAO_UNSENT.getAll()
        }
    }
}
