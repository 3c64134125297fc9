package com.veldevan.portalapiclient.models.poi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A GeoJSON geometry of a user place. PoiGeometryTypeAdapter picks the subclass from "type".
 */
public class Geometry {

    @Expose @SerializedName("type")
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
