package com.veldevan.portalapiclient

import retrofit2.Response

/**
 * The raw Retrofit answer of a webservice call, as the one-call functions return it.
 */
typealias TrygResponseModel<T> = Response<T>
