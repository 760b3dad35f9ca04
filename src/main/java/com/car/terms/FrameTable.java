/*
 * Keeps a lazily created, process-wide table of frames, where each frame is a dependency pattern
 * (a list of DependencyNode) paired with a list of integer word ids. The two parallel lists share
 * one index, so frame i means modifiers.get(i) together with actions.get(i). getInstance fills the
 * table with built-in defaults on first use, and load can later replace both lists from JSON.
 * getWordsForFrame turns a frame's ids into word lists through ActionDictionary.
 */
package com.car.terms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class FrameTable {
    /**
     * Created and filled only inside the synchronized getInstance, so the first caller triggers
     * initDefaults.
     */
    private static FrameTable instance = null;
    /**
     * Each entry's position here is its frame id and must match the same position in actions.
     */
    private List<List<DependencyNode>> modifiers;
    /**
     * Integer ids that getWordsForFrame passes one by one to ActionDictionary.getWord.
     */
    private List<List<Integer>> actions;

    public static synchronized FrameTable getInstance() {
        if(instance == null) {
            instance = new FrameTable();
            instance.initDefaults();
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller alter the table itself.
     */
    public List<List<DependencyNode>> getModifiers(){
        return modifiers;
    }

    /**
     * Adds fifteen default frames in a fixed order, so their ids run from 0 to 14. Reordering the
     * blocks changes which id each pattern has.
     */
    private void initDefaults() {
        modifiers = new ArrayList<List<DependencyNode>>();
        actions = new ArrayList<List<Integer>>();

        // Each pattern is a JSON array of node descriptors with "relate" and "key" fields and
        // optional "pos" and "parent" fields, parsed by DependencyNode.fromJsonArray.
        JSONArray array = JSONArray.fromObject("" +
                "[{\"relate\":\"HED\", \"key\":1}]");
        List<DependencyNode> modifier = DependencyNode.fromJsonArray(array);
        modifiers.add(modifier);
        // Every modifiers.add is followed by exactly one actions.add, which keeps both lists the
        // same length.
        actions.add(new ArrayList<Integer>(Arrays.asList(1,2,3,4)));

        array = JSONArray.fromObject("" +
                "[{\"relate\":\"HED\", \"key\":1}," +
                "{\"relate\":\"VOB\", \"key\":0, \"pos\":\"ns\"}]");
        modifier = DependencyNode.fromJsonArray(array);
        modifiers.add(modifier);
        actions.add(new ArrayList<Integer>(Arrays.asList(3)));

        array = JSONArray.fromObject("" +
                "[{\"relate\":\"HED\", \"key\":1}," +
                "{\"relate\":\"VOB\", \"key\":0, \"pos\":\"nl\"}]");
        modifier = DependencyNode.fromJsonArray(array);
        modifiers.add(modifier);
        actions.add(new ArrayList<Integer>(Arrays.asList(3)));

        array = JSONArray.fromObject("" +
                "[{\"relate\":\"HED\", \"key\":0}," +
                "{\"relate\":\"VOB\", \"key\":1}]");
        modifier = DependencyNode.fromJsonArray(array);
        modifiers.add(modifier);
        actions.add(new ArrayList<Integer>(Arrays.asList(1,2,4)));

        array = JSONArray.fromObject("" +
                "[{\"relate\":\"HED\", \"key\":0}," +
                "{\"relate\":\"SBV\", \"key\":1}]");
        modifier = DependencyNode.fromJsonArray(array);
        modifiers.add(modifier);
        actions.add(new ArrayList<Integer>(Arrays.asList(2,4)));

        array = JSONArray.fromObject("" +
                "[{\"relate\":\"HED\", \"key\":1}," +
                "{\"relate\":\"SBV\", \"key\":0, \"pos\":\"ns\"}]");
        modifier = DependencyNode.fromJsonArray(array);
        modifiers.add(modifier);
        actions.add(new ArrayList<Integer>(Arrays.asList(3)));

        array = JSONArray.fromObject("" +
                "[{\"relate\":\"HED\", \"key\":1}," +
                "{\"relate\":\"SBV\", \"key\":0, \"pos\":\"nl\"}]");
        modifier = DependencyNode.fromJsonArray(array);
        modifiers.add(modifier);
        actions.add(new ArrayList<Integer>(Arrays.asList(3)));

        array = JSONArray.fromObject("" +
                "[{\"relate\":\"HED\", \"key\":0}," +
                "{\"relate\":\"VOB\", \"key\":0}," +
                "{\"relate\":\"VOB\", \"key\":1, \"parent\":1}]");
        modifier = DependencyNode.fromJsonArray(array);
        modifiers.add(modifier);
        actions.add(new ArrayList<Integer>(Arrays.asList(1,2,4)));

        array = JSONArray.fromObject("" +
                "[{\"relate\":\"HED\", \"key\":0}," +
                "{\"relate\":\"VOB\", \"key\":0}," +
                "{\"relate\":\"ADV\", \"key\":0, \"parent\":1}," +
                "{\"relate\":\"VOB\", \"key\":1, \"parent\":1}]");
        modifier = DependencyNode.fromJsonArray(array);
        modifiers.add(modifier);
        actions.add(new ArrayList<Integer>(Arrays.asList(1,2,4)));

        array = JSONArray.fromObject("" +
                "[{\"relate\":\"HED\", \"key\":1}," +
                "{\"relate\":\"ADV\", \"key\":0}]");
        modifier = DependencyNode.fromJsonArray(array);
        modifiers.add(modifier);
        actions.add(new ArrayList<Integer>(Arrays.asList(1,2,4)));

        array = JSONArray.fromObject("" +
                "[{\"relate\":\"HED\", \"key\":1}," +
                "{\"relate\":\"ADV\", \"key\":0}," +
                "{\"relate\":\"POB\", \"key\":0, \"parent\":1, \"pos\":\"ns\"}]");
        modifier = DependencyNode.fromJsonArray(array);
        modifiers.add(modifier);
        actions.add(new ArrayList<Integer>(Arrays.asList(3)));

        array = JSONArray.fromObject("" +
                "[{\"relate\":\"HED\", \"key\":1}," +
                "{\"relate\":\"ADV\", \"key\":0}," +
                "{\"relate\":\"POB\", \"key\":0, \"parent\":1, \"pos\":\"nl\"}]");
        modifier = DependencyNode.fromJsonArray(array);
        modifiers.add(modifier);
        actions.add(new ArrayList<Integer>(Arrays.asList(3)));

        array = JSONArray.fromObject("" +
                "[{\"relate\":\"HED\", \"key\":0}," +
                "{\"relate\":\"VOB\", \"key\":1}," +
                "{\"relate\":\"ADV\", \"key\":0}]");
        modifier = DependencyNode.fromJsonArray(array);
        modifiers.add(modifier);
        actions.add(new ArrayList<Integer>(Arrays.asList(1,2,4)));

        array = JSONArray.fromObject("" +
                "[{\"relate\":\"HED\", \"key\":1}," +
                "{\"relate\":\"VOB\", \"key\":0, \"pos\":\"ns\"}," +
                "{\"relate\":\"ADV\", \"key\":0}]");
        modifier = DependencyNode.fromJsonArray(array);
        modifiers.add(modifier);
        actions.add(new ArrayList<Integer>(Arrays.asList(3)));

        array = JSONArray.fromObject("" +
                "[{\"relate\":\"HED\", \"key\":1}," +
                "{\"relate\":\"VOB\", \"key\":0, \"pos\":\"nl\"}," +
                "{\"relate\":\"ADV\", \"key\":0}]");
        modifier = DependencyNode.fromJsonArray(array);
        modifiers.add(modifier);
        actions.add(new ArrayList<Integer>(Arrays.asList(3)));
    }

    /**
     * Replaces both lists with fresh ones before parsing. If an entry throws partway through, the
     * table keeps only the entries added so far. Each element needs a "mods" array and an
     * "actions" array.
     */
    public void load(JSONArray array) {
        modifiers = new ArrayList<List<DependencyNode>>();
        actions = new ArrayList<List<Integer>>();
        for(int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            List<DependencyNode> mods = parseModifiers(jsonObject.getJSONArray("mods"));
            // This local variable hides the field of the same name, which is why the next lines
            // write to it through this.actions.
            List<Integer> actions = parseIntList(jsonObject.getJSONArray("actions"));

            modifiers.add(mods);
            this.actions.add(actions);
        }
    }

    /**
     * Reads each element with getInt, so a non-numeric element makes the json-lib call throw.
     */
    private static List<Integer> parseIntList(JSONArray array) {
        List<Integer> result = new ArrayList<Integer>();
        for(int i = 0; i < array.size(); i++)
            result.add(array.getInt(i));
        return result;
    }

    /**
     * Unlike initDefaults, this builds each node through DependencyNode.fromJson, one object at a
     * time.
     */
    private static List<DependencyNode> parseModifiers(JSONArray array) {
        List<DependencyNode> result = new ArrayList<DependencyNode>();
        for(int i = 0; i < array.size(); i++)
            result.add(DependencyNode.fromJson(array.getJSONObject(i)));
        return result;
    }

    /**
     * Returns one word list per action id of the frame, in the frame's order. With the defaults,
     * frame 3 has ids [1,2,4] and yields three lists, while frame 15 yields an empty list.
     */
    public List<List<String>> getWordsForFrame(Integer frameId) {
        List<List<String>> wordList;
        // Only ids past the end are caught here. A negative id throws IndexOutOfBoundsException,
        // and a null id throws NullPointerException on unboxing. Checking against modifiers while
        // reading actions relies on both lists having equal length.
        if(frameId >= modifiers.size()) {
            wordList = new ArrayList<List<String>>();
        } else {
            wordList = new ArrayList<List<String>>();
            List<Integer> set = actions.get(frameId);
            for(int i = 0; i < set.size(); i++){
                int wordId = set.get(i);
                ActionDictionary actionDictionary = ActionDictionary.getInstance();
                // Whatever getWord returns for an id is added as is, so duplicate ids in a frame
                // produce repeated entries.
                List<String> words = actionDictionary.getWord(wordId);
                wordList.add(words);
            }
        }

        return wordList;
    }
}
