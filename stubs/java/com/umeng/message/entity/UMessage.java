// Stand-in for Umeng push's UMessage: one push message, read from its JSON form
// {"title": .., "text": .., "extra": {"key": "value", ...}}.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class UMessage {

    public String title;
    public String text;
    /** The message's custom key/value pairs in the order sent; empty when it has none. */
    public Map<String, String> extra = new LinkedHashMap<>();
    private final JSONObject raw;

    public UMessage(JSONObject json) {
        raw = json;
        title = json.optString("title", null);
        text = json.optString("text", null);
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A nested object arrives as its JSON text, which is how the app reads the values.
                extra.put(key, extraJson.optString(key));
            }
        }
    }

    /** The JSON the message was read from. */
    public JSONObject getRaw() {
        return raw;
    }
}
