/*
 * Captures the List<InsuredVehicle> type for Gson when writing JSON.
 */
package com.veldevan.portalapiclient.db

import com.google.gson.reflect.TypeToken
import com.veldevan.portalapiclient.models.InsuredVehicle

internal class InsuredVehicleListToJsonType : TypeToken<List<InsuredVehicle>>() {}
