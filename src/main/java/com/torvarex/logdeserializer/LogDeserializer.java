/*
 * Turns JSON log text into plain nested maps and lists, and prints such trees as indented text for
 * inspection. deserialize parses the text with fastjson, then process walks the parsed tree and
 * rebuilds it from HashMap and ArrayList. debug walks the result recursively, printing one line
 * per value.
 */
package com.torvarex.logdeserializer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LogDeserializer {
    public static Object deserialize(String log, Flag flag) {
        if (flag == Flag.BUZ) {
            JSONObject jsonObject = JSON.parseObject(log);
            // For BUZ, record is read back as a string and parsed a second time, so a log like
            // {"record":"{\"a\":1}"} yields the map {a=1}.
            JSONObject recordObject = JSON.parseObject(jsonObject.getString("record"));
            return process(recordObject);
        } else {
            JSONObject jsonObject = JSONObject.parseObject(log);
            return process(jsonObject);
        }
    }

    /**
     * Recurses depth first: each JSONObject becomes a HashMap, so key order is not kept, and each
     * JSONArray becomes an ArrayList in the same element order.
     */
    private static Object process(Object root) {
        if (root instanceof JSONObject) {
            JSONObject object = (JSONObject) root;
            Iterator<String> iterator = object.keySet().iterator();
            Map<String, Object> map = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, process(object.get(key)));
            }
            return map;
        } else if (root instanceof JSONArray) {
            List<Object> list = new ArrayList<Object>();
            JSONArray array = (JSONArray) root;
            for (int i = 0; i < array.size(); i++) {
                list.add(process(array.get(i)));
            }
            return list;
        } else {
            // Strings, numbers, booleans and null fall through here and are returned unchanged.
            return root;
        }
    }

    /**
     * level sets the indent at four spaces per step, and k is the label printed before the value,
     * or null for the root and list elements.
     */
    public static void debug(Object object, int level, String k) {
        if (object instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) object;
            String tab = "";
            for (int i = 0; i < level; i++) {
                tab += "    ";
            }
            if (k == null) {
                System.out.println(tab + "{");
            } else {
                System.out.println(tab + k + ":{");
            }
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                debug(map.get(key), level + 1, key);
            }
            System.out.println(tab + "}");
        } else if (object instanceof List) {
            List<Object> list = (List<Object>) object;
            String tab = "";
            for (int i = 0; i < level; i++) {
                tab += "    ";
            }
            if (k == null) {
                System.out.println(tab + "[");
            } else {
                System.out.println(tab + k + ":[");
            }
            for (int i = 0; i < list.size(); i++) {
                // Elements get a null key, so they print without a label, one level deeper.
                debug(list.get(i), level + 1, null);
            }
            System.out.println(tab + "]");
        } else {
            String tab = "";
            // An empty string would print as nothing after the colon, so it is swapped for a red
            // ANSI-coloured marker.
            if ((object instanceof String) && object.equals("")) {
                object = "\033[31mempty string\033[0m";
            }
            for (int i = 0; i < level; i++) {
                tab += "    ";
            }
            if (k != null) {
                System.out.println(tab + k + ":" + object);
            } else {
                System.out.println(tab + object);
            }
        }
    }
}
