/*
 * Turns a function name and argument array into one JavaScript call statement ending in ");" when
 * the object is built. It keeps that text next to a result callback and a CallType, so a caller
 * can run the text and route its result. Strings are quoted and escaped, maps become object
 * literals with quoted values, and anything else is appended as its toString text.
 */
package com.dorsaren.sdk.webview.model.call;

import android.webkit.ValueCallback;

import java.util.Map;

public class JSCall {

    private final String jsCallString;
    public final CallType type;
    private final ValueCallback<String> valueCallback;

    public JSCall(
            String callName,
            Object[] parameters,
            ValueCallback<String> callback,
            CallType type
    ) {
        this.valueCallback = callback;
        this.type = type;
        this.jsCallString = buildCallString(callName, parameters);
    }

    /**
     * Example: name "show" with arguments {"a\"b", 3, true} gives show("a\"b",3,true); while a
     * null or empty array gives show();.
     */
    private String buildCallString(String callName, Object[] parameters) {
        StringBuilder builder = new StringBuilder().append(callName).append('(');
        if (parameters != null && parameters.length > 0) {
            for (int i = 0; i < parameters.length; i++) {
                Object parameter = parameters[i];
                if (parameter instanceof String) {
                    builder.append('"').append(escapeJs(parameter)).append('"');
                } else if (parameter instanceof Map) {
                    // Each map value is cast to String, so a non-String value throws
                    // ClassCastException. Keys may be any object and are written through
                    // String.valueOf, in the order of the map's key set.
                    Map<?, ?> map = (Map<?, ?>) parameter;
                    builder.append('{');
                    Object[] keys = map.keySet().toArray();
                    for (int k = 0; k < map.size(); k++) {
                        Object key = keys[k];
                        builder.append('"').append(escapeJs(key)).append("\":\"").append(escapeJs((String) map.get(key))).append('"');
                        if (k != map.size() - 1) {
                            builder.append(',');
                        }
                    }
                    builder.append('}');
                } else {
                    // A null argument goes in as the bare word null.
                    builder.append(parameter);
                }
                if (i < parameters.length - 1) {
                    builder.append(',');
                }
            }
        }
        return builder.append(");").toString();
    }

    private static String escapeJs(Object value) {
        String s = String.valueOf(value);
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c == '\n') {
                out.append("\\n");
            } else if (c == '\r') {
                out.append("\\r");
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    public String getJSCallString() {
        return jsCallString;
    }

    public ValueCallback<String> getValueCallback() {
        return valueCallback;
    }
}
