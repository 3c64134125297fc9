/*
 * Sends every DAO call of InsuredVehicleDb to the IO dispatcher, and InsuredVehicleDb.init must
 * have run first. clear and save launch in GlobalScope and return at once, so callers cannot await
 * them, and a read made right after may not see the change. getUserVehicle suspends until its
 * query returns.
 */
package com.veldevan.portalapiclient.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object InsuredVehiclesRoom {

    fun clear() {
        GlobalScope.launch(Dispatchers.IO) {
            InsuredVehicleDb.instance.insuredVehicleDao().clear()
        }
    }

    suspend fun getUserVehicle(userId: Int): UserVehicle? = withContext(Dispatchers.IO) {
        InsuredVehicleDb.instance.insuredVehicleDao().getUserVehicle(userId)
    }

    fun save(userVehicle: UserVehicle) {
        GlobalScope.launch(Dispatchers.IO) {
            val dao = InsuredVehicleDb.instance.insuredVehicleDao()
            // An existing entry for the user means the stored data is wiped before storing the new one
            if (null != dao.getUserVehicle(userVehicle.userId)) {
                dao.clear()
                dao.store(userVehicle)
            } else {
                dao.store(userVehicle)
            }
        }
    }
}
