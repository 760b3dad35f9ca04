/*
 * Wraps one shared static Jackson ObjectMapper to read JSON into typed values, trees or object
 * nodes, to write objects back to JSON, and to build the JavaType arguments that parseValue needs
 * for lists and maps. The read methods catch their own failures and return null or an empty node,
 * while toJson passes JsonProcessingException to the caller.
 */
package com.welriria.aiandroid.util;

import com.welriria.aiandroid.MainApplication;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class JsonParser {

    private static ObjectMapper mapper = new ObjectMapper();

    public static JavaType getJavaType(Class<?> clazz) {
        return mapper.getTypeFactory().constructType(clazz);
    }

    /**
     * Any failure is logged and yields null; every call also logs the result together with the
     * input JSON.
     */
    public static <T> T parseValue(String json, JavaType type) {
        T t = null;
        try {
            t = mapper.readValue(json, type);
        } catch (Exception e) {
            MainApplication.log("e = " + e);
            e.printStackTrace();
        }
        MainApplication.log("t = " + t + "===json=" + json);
        return t;
    }

    /**
     * On a parse failure, including JSON that is not an object, this returns a new empty
     * ObjectNode instead of null.
     */
    public static ObjectNode parseObjectNode(String json) {
        ObjectNode node = mapper.createObjectNode();
        try {
            node = mapper.readValue(json, ObjectNode.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return node;
    }

    /**
     * Returns null when the text cannot be parsed.
     */
    public static JsonNode parseTree(String json) {
        JsonNode json2 = null;
        try {
            json2 = mapper.readTree(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json2;
    }

    public static <T> String toJson(T t) throws JsonProcessingException {
        return mapper.writeValueAsString(t);
    }

    /**
     * Describes ArrayList<clazz>, e.g. a JSON array of strings for
     * getCollectionType(String.class).
     */
    public static JavaType getCollectionType(Class<?> clazz) {
        return mapper.getTypeFactory().constructCollectionType(ArrayList.class, clazz);
    }

    /**
     * Describes HashMap<String, ArrayList<String>>, matching JSON such as {"a":["x","y"]}.
     */
    public static JavaType getMapType() {
        return mapper.getTypeFactory().constructMapType(
                HashMap.class, JsonParser.getJavaType(String.class), JsonParser.getCollectionType(String.class));
    }
}
