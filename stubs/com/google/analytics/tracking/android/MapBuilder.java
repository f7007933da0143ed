// Stand-in for Google Analytics v3's MapBuilder: a hit's parameters under Measurement Protocol keys.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<String, String> map = new HashMap<String, String>();

    /**
     * Private here, unlike the library's MapBuilder, whose constructor and set are public, so a
     * hit can only be started through the create methods.
     */
    private MapBuilder(String hitType) {
        set("&t", hitType);
    }

    /** Leaves out null values. */
    private MapBuilder set(String key, Object value) {
        if (value != null) {
            map.put(key, String.valueOf(value));
        }
        return this;
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder("event").set("&ec", category).set("&ea", action).set("&el", label).set("&ev", value);
    }

    public static MapBuilder createAppView() {
        return new MapBuilder("appview");
    }

    public static MapBuilder createException(String description, Boolean fatal) {
        return new MapBuilder("exception").set("&exd", description)
                .set("&exf", fatal == null ? null : fatal ? "1" : "0");
    }

    public static MapBuilder createTransaction(String id, String affiliation, Double revenue, Double tax,
                                               Double shipping, String currency) {
        return new MapBuilder("transaction").set("&ti", id).set("&ta", affiliation).set("&tr", revenue)
                .set("&tt", tax).set("&ts", shipping).set("&cu", currency);
    }

    public static MapBuilder createItem(String id, String name, String sku, String category, Double price,
                                        Long quantity, String currency) {
        return new MapBuilder("item").set("&ti", id).set("&in", name).set("&ic", sku).set("&iv", category)
                .set("&ip", price).set("&iq", quantity).set("&cu", currency);
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(map);
    }
}
