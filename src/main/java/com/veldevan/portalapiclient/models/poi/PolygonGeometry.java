package com.veldevan.portalapiclient.models.poi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A GeoJSON polygon: rings of [longitude, latitude] points, the first ring being the outline.
 */
public class PolygonGeometry extends Geometry {

    public static final String TYPE = "Polygon";

    @Expose @SerializedName("coordinates")
    private List<List<List<Double>>> coordinates = new ArrayList<>();

    public List<List<List<Double>>> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<List<List<Double>>> coordinates) {
        this.coordinates = coordinates;
    }
}
