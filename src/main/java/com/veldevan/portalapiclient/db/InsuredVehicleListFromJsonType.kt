/*
 * Captures the List<InsuredVehicle> type for Gson when reading JSON.
 */
package com.veldevan.portalapiclient.db

import com.google.gson.reflect.TypeToken
import com.veldevan.portalapiclient.models.InsuredVehicle

internal class InsuredVehicleListFromJsonType : TypeToken<List<InsuredVehicle>>() {}
