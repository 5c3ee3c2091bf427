/*
 * Checks JsonObject's parser and printer. A nested body prints back with its keys as list, n,
 * name, usd, which is alphabetical, and with numbers as written and escapes resolved. A JSON null
 * reads as the shared NullValue, and malformed bodies throw SelfInterpolator.
 */
package com.ixdero.horseracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

public class JsonTest {
    @BeforeClass
    public static void setSharedValues() {
        // What Initializer sets at engine start.
        JsonString.EMPTY = new JsonString().setValue("");
        StringValue.empty = new StringValue().setValue("0");
        NullValue.instance = new NullValue().reset();
    }

    @Test
    public void parsesAndPrintsValuesAndNesting() {
        JsonObject json = new JsonObject().parse(
                "{ \"usd\": {\"rate\": 1.25, \"zero\": 0}, \"list\": [true, false, null, \"\", [], {}],"
                        + " \"name\": \"a\\\"b\\u0041\", \"n\": -2.5e3 }");
        assertEquals("{\"list\":[true,false,null,\"\",[],{}],\"n\":-2.5e3,\"name\":\"a\\\"bA\","
                + "\"usd\":{\"rate\":1.25,\"zero\":0}}", json.toText());
        // The currency step: the "usd" member printed and read again.
        JsonObject usd = new JsonObject().parse(json.getOrDefault("usd", null).toText());
        // A zero prints as 0, and a missing key gives the passed default, here null.
        assertEquals("0", usd.getOrDefault("zero", null).toText());
        assertNull(usd.getOrDefault("eur", null));
        // A null value is the single instance set up above, not a new object.
        assertSame(NullValue.getInstance(), new JsonObject().parse("{\"a\":null}").getOrDefault("a", null));
    }

    @Test
    public void malformedBodiesThrow() {
        // The cases are an empty body, plain text, a missing value, a trailing comma, an unclosed
        // string, an unquoted key and a top-level array.
        for (String body : new String[] {"", "rates unavailable", "{\"a\":}", "{\"a\":1,}", "{\"a\":\"x}", "{a:1}", "[1]"}) {
            try {
                new JsonObject().parse(body);
                fail(body);
            } catch (SelfInterpolator expected) {
                // Every failure carries this same message, so the cases are told apart only by the
                // body in fail.
                assertEquals("Uncaught Cerberus Exception", expected.getMessage());
            }
        }
    }
}
