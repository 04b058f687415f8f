/*
 * Checks that LogDeserializer.deserialize turns JSON text into a tree of plain HashMap and
 * ArrayList containers, and that debug prints such a tree indented. With Flag.BUZ, the JSON string
 * held in "record" is parsed, and that inner tree is the whole result. Map.equals ignores the
 * implementation class, so the container classes are asserted separately.
 */
package com.torvarex.logdeserializer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class LogDeserializerTest {
    @Test
    public void commonLogBecomesPlainTree() {
        Map<String, Object> tree = (Map<String, Object>) LogDeserializer.deserialize(
                "{\"id\":1,\"rate\":1.5,\"gone\":null,\"items\":[{\"k\":\"v\"},2]}", Flag.COMMON);
        Map<String, Object> item = new HashMap<>();
        item.put("k", "v");
        Map<String, Object> expected = new HashMap<>();
        expected.put("id", 1);
        // BigDecimal.equals compares scale too, so this expects exactly "1.5" and not "1.50".
        expected.put("rate", new BigDecimal("1.5"));
        expected.put("gone", null);
        // Element 2 must match an Integer, so whole numbers are expected as Integer, not Long.
        expected.put("items", Arrays.asList(item, 2));
        assertEquals(expected, tree);
        assertEquals(HashMap.class, tree.getClass());
        List<Object> items = (List<Object>) tree.get("items");
        assertEquals(ArrayList.class, items.getClass());
        assertEquals(HashMap.class, items.get(0).getClass());
    }

    @Test
    public void buzLogParsesRecordText() {
        // The outer "id" is absent from the expected map, so only the parsed record survives.
        Map<String, Object> tree = (Map<String, Object>) LogDeserializer.deserialize(
                "{\"id\":7,\"record\":\"{\\\"user\\\":{\\\"tags\\\":[\\\"a\\\"]}}\"}", Flag.BUZ);
        Map<String, Object> user = new HashMap<>();
        user.put("tags", Arrays.asList("a"));
        assertEquals(Collections.singletonMap("user", user), tree);
        Map<String, Object> parsedUser = (Map<String, Object>) tree.get("user");
        assertEquals(HashMap.class, parsedUser.getClass());
        assertEquals(ArrayList.class, parsedUser.get("tags").getClass());
    }

    @Test
    public void debugIndentsAndMarksEmptyStrings() {
        Object tree = LogDeserializer.deserialize("{\"name\":\"\",\"items\":[1,{\"k\":\"v\"}]}", Flag.COMMON);
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer; finally restores the real stream even if
        // debug throws.
        System.setOut(new PrintStream(buffer, true));
        try {
            LogDeserializer.debug(tree, 0, null);
        } finally {
            System.setOut(out);
        }
        // Each depth level adds four spaces; \033[31m and \033[0m are the ANSI codes for red and
        // reset.
        assertArrayEquals(new String[] {
            "{",
            "    name:\033[31mempty string\033[0m",
            "    items:[",
            "        1",
            "        {",
            "            k:v",
            "        }",
            "    ]",
            "}"
        }, buffer.toString().split(System.lineSeparator()));
    }
}
