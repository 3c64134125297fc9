/*
 * Reads the JSON file held in the holder on the Default dispatcher; the holder must not be empty.
 */
package com.veldevan.viper.utils

import java.io.File

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun readFetchedConfigFile(file: Ref.ObjectRef<File?>) =
    withContext(Dispatchers.Default) {
        ConfigHelper.readJsonFile(file.element!!)
    }
