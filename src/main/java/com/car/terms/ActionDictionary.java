package com.car.terms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Maps an action id, as FrameTable's frames name them, to the words that express the action. The
 * first word of each list is the action's own name, the intent the app's handlers are keyed by;
 * the words after it say the same thing.
 */
public class ActionDictionary {
    private static ActionDictionary instance = null;
    private Map<Integer, List<String>> words;

    public static synchronized ActionDictionary getInstance() {
        if (instance == null) {
            instance = new ActionDictionary();
            instance.initDefaults();
        }
        return instance;
    }

    /**
     * Action 3 is the one the place-name frames lead to; 1, 2 and 4 come with an object or
     * subject as the key word.
     */
    private void initDefaults() {
        words = new HashMap<Integer, List<String>>();
        words.put(1, new ArrayList<String>(Arrays.asList("违章", "违规", "罚单", "扣分")));
        words.put(2, new ArrayList<String>(Arrays.asList("笑话", "段子")));
        words.put(3, new ArrayList<String>(Arrays.asList("附近", "去", "到", "找", "导航", "在哪", "在哪里", "怎么走")));
        words.put(4, new ArrayList<String>(Arrays.asList("代驾", "叫车", "打车")));
    }

    /**
     * Returns an empty list for an id the dictionary does not hold.
     */
    public List<String> getWord(int actionId) {
        List<String> list = words.get(actionId);
        return list != null ? list : new ArrayList<String>();
    }

    /**
     * Replaces every action with entries shaped as {"id": 1, "name": "违章", "words": [...]}; the
     * name heads the action's word list.
     */
    public void load(JSONArray actions) {
        Map<Integer, List<String>> loaded = new HashMap<Integer, List<String>>();
        for (int i = 0; i < actions.size(); i++) {
            JSONObject action = actions.getJSONObject(i);
            List<String> list = new ArrayList<String>();
            list.add(action.getString("name"));
            JSONArray array = action.getJSONArray("words");
            for (int j = 0; j < array.size(); j++) {
                list.add(array.getString(j));
            }
            loaded.put(action.getInt("id"), list);
        }
        words = loaded;
    }
}
