/*
 * Wraps a JsonMap as a JSON object value. parse fills the map from text through JsonParser,
 * getOrDefault looks up members, and appendTo writes the map back out as compact JSON.
 */
package com.ixdero.horseracing;

class JsonObject extends SerializableText {
    JsonMap map = null;

    public final JsonObject setMap(JsonMap jsonMap) {
        super.self();
        this.map = jsonMap;
        return this;
    }

    public final JsonMap getMap() {
        return this.map;
    }

    /**
     * A missing key yields defaultValue, while a key present with a null value yields the
     * NullValue instance, so callers can tell the two cases apart.
     */
    public final SerializableText getOrDefault(String key, SerializableText defaultValue) {
        if (!this.map.containsKey(key)) {
            return defaultValue;
        }
        SerializableText value = this.map.get(key);
        return value != null ? value : NullValue.getInstance();
    }

    public final JsonObject parse(String json) {
        super.self();
        this.map = new JsonParser().setInput(json).parseObject();
        return this;
    }

    public final void appendTo(PathResolver pathResolver) {
        pathResolver.add("{");
        MapIterator mapIterator = this.map.iterator();
        boolean needComma = false;
        while (mapIterator.hasNext()) {
            ObjectNode node = mapIterator.next();
            if (needComma) {
                pathResolver.add(",");
            }
            // Keys are re-quoted with JsonString.quote, and a null payload is written as the
            // literal null, giving output such as {"a":1,"b":null}.
            pathResolver.add(JsonString.quote(node.getText()) + ":");
            if (node.getPayload() != null) {
                node.getPayload().appendTo(pathResolver);
            } else {
                pathResolver.add("null");
            }
            needComma = true;
        }
        pathResolver.add("}");
    }
}
