/*
 * Maps a user place between the portal's JSON and Java: its id, name and Geometry area.
 */
package com.veldevan.portalapiclient.models.poi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A place (point of interest) the user defined, with its area.
 */
public class UserPlace {

    /**
     * Has a getter but no setter, so the id comes only from parsed JSON and is 0 on a place built
     * in code.
     */
    @Expose @SerializedName("Id")
    private long id;
    @Expose @SerializedName("Name")
    private String name;
    @Expose @SerializedName("Geometry")
    private Geometry geometry;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }
}
