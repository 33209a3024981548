/*
 * Provides the shared Gson instance and converts a server response envelope with "status",
 * "message" and "data" into a ModelAction of the requested class. The envelope's status and
 * message always end up in a CommonModel that is attached to the returned model. The model is only
 * filled from "data" when CommonModel reports success.
 */
package com.belvotro.frame.util;

import com.belvotro.frame.model.ModelAction;
import com.belvotro.frame.model.core.CommonModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;

public class JsonParser {
    public static final Gson GSON;

    static {
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithoutExposeAnnotation();
        builder.enableComplexMapKeySerialization();
        GSON = builder.create();
    }

    /**
     * Returns null for null, empty or whitespace-only input. cls must be a ModelAction type with a
     * no-argument constructor, and the top level of the input must be a JSON object with a
     * "status" member.
     */
    public static <T> ModelAction parse(Class<T> cls, String jsonString)
            throws JSONException, InstantiationException, IllegalAccessException {
        ModelAction model = null;
        if (jsonString == null || jsonString.equals("") || jsonString.trim().equals("")) {
            return model;
        }
        com.google.gson.JsonParser jsonParser = new com.google.gson.JsonParser();
        JsonElement element = jsonParser.parse(jsonString);
        JsonObject json = element.getAsJsonObject();
        // Blank default that is returned, with its CommonModel set, when there is no usable data.
        model = (ModelAction) cls.newInstance();
        CommonModel commonModel = new CommonModel();
        element = json.get("status");
        String status = element.getAsString();
        commonModel.setStatus(status);

        element = json.get("message");
        String message = null;
        // An array message yields its first element and an object message yields its JSON text;
        // any other form, including a plain string, leaves message null.
        if (element != null && element.isJsonArray()) {
            JsonArray messageArray = element.getAsJsonArray();
            element = messageArray.get(0);
            message = element.getAsString();
        } else if (element != null && element.isJsonObject()) {
            JsonObject messageObject = element.getAsJsonObject();
            message = messageObject.toString();
        }
        commonModel.setMessage(message);

        if (commonModel.isSuccess() && json.has("data")) {
            element = json.get("data");
            if (!element.isJsonNull()) {
                if (element.isJsonObject()) {
                    model = (ModelAction) GSON.fromJson(element, cls);
                } else if (element.isJsonArray()) {
                    // Arrays and primitives are wrapped as {"data": value} before mapping, so cls
                    // needs a "data" field to receive them; e.g. data [1,2] becomes
                    // {"data":[1,2]}. An empty array keeps the blank default.
                    JsonArray array = element.getAsJsonArray();
                    if (array != null && array.size() > 0) {
                        JsonObject json2 = new JsonObject();
                        json2.add("data", element);
                        model = (ModelAction) GSON.fromJson(json2, cls);
                    }
                } else if (element.isJsonPrimitive()){
                    JsonObject json2 = new JsonObject();
                    json2.add("data", element);
                    model = (ModelAction) GSON.fromJson(json2, cls);
                }
            }
        }
        model.setCommonModel(commonModel);

        return model;
    }
}
