package com.veldevan.portalapiclient.models.poi;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Reads a Geometry as the subclass its GeoJSON "type" names (Polygon), and writes any Geometry with
 * the fields of its runtime class.
 */
public class PoiGeometryTypeAdapter implements JsonSerializer<Geometry>, JsonDeserializer<Geometry> {

    // A plain Gson: going through the context would come back into this adapter.
    private final Gson gson = new Gson();

    @Override
    public Geometry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonObject()) return null;
        JsonObject object = json.getAsJsonObject();
        JsonElement type = object.get("type");
        if (type != null && PolygonGeometry.TYPE.equals(type.getAsString())) {
            return gson.fromJson(object, PolygonGeometry.class);
        }
        return gson.fromJson(object, Geometry.class);
    }

    @Override
    public JsonElement serialize(Geometry src, Type typeOfSrc, JsonSerializationContext context) {
        return gson.toJsonTree(src, src.getClass());
    }
}
