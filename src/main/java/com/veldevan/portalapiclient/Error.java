/*
 * Gson model of an API error body. Each @SerializedName maps its alternate key spellings onto the
 * same field, so both lower-case and capitalized error payloads fill the same getters.
 */
package com.veldevan.portalapiclient;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

class Error {
    @Nullable
    @SerializedName(value = "error", alternate = {"Message", "Error"})
    private String mError;

    @Nullable
    @SerializedName(value = "error_description", alternate = {"Description"})
    private String mErrorDescription;

    @SerializedName("status")
    private int mStatus;

    /**
     * Null input throws rather than returning null; a body with no status key leaves mStatus at 0.
     */
    static Error fromJSON(String json) throws JsonParseException {
        if (json == null)
            throw new JsonParseException("Invalid JSON");

        Gson gson = new GsonBuilder().create();

        return gson.fromJson(json, Error.class);
    }


    @Nullable
    String getError() {
        return mError;
    }

    @Nullable
    String getErrorDescription() {
        return mErrorDescription;
    }

    public int getStatus() {
        return mStatus;
    }
}
