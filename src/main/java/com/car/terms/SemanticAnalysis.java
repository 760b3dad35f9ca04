package com.car.terms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Turns the parser's dependency parse of a sentence into the result the app dispatches:
 * {"action", "destination", "ai": {"weight": [...], "master_confidence"}}.
 * The action comes from the first frame of FrameTable, the longest one that fits, whose key word
 * is one of its actions' words (ActionDictionary); the car and road words of TermMapper weigh
 * the sentence's words.
 */
public class SemanticAnalysis {
    /** Dictionaries the parser host serves: {"frames", "actions", "car_terms", "road_terms"}. */
    private static final String CONFIG_URL = "http://203.0.113.1:5000/config";

    /** A sentence no frame names; the app takes it as a car question when master_confidence >= 15. */
    public static final String ACTION_UNKNOWN = "不理解";
    /** The sentence picks choice i, given as destination. */
    public static final String ACTION_CHOICE = "答案选择";
    /** The analysis failed; no handler is keyed by this, so the app's fallback takes the text. */
    public static final String ACTION_ERROR = "error";

    /** One car word makes a car question. */
    static final int CAR_TERM_WEIGHT = 15;
    static final int ROAD_TERM_WEIGHT = 5;
    static final int NOUN_WEIGHT = 1;

    /** What TermMapper.maskTerms puts in place of choice i: the prefix and then i. */
    private static final Pattern CHOICE_MASK = Pattern.compile("ZZZZZZ(\\d+)");

    public static String buildConfigUrl() {
        return CONFIG_URL;
    }

    /**
     * Replaces the dictionaries the config holds; a part it lacks stays as it is.
     */
    public static void updateDictionaries(JSONObject config) {
        if (config.has("frames")) {
            FrameTable.getInstance().load(config.getJSONArray("frames"));
        }
        if (config.has("actions")) {
            ActionDictionary.getInstance().load(config.getJSONArray("actions"));
        }
        if (config.has("car_terms")) {
            TermMapper.getInstance().loadPrimaryTerms(config.getJSONArray("car_terms"));
        }
        if (config.has("road_terms")) {
            TermMapper.getInstance().loadSecondaryTerms(config.getJSONArray("road_terms"));
        }
    }

    public static JSONObject analyzeSentence(JSONArray parsed) {
        List<DependencyNode> nodes = parseWords(parsed);
        FrameTable table = FrameTable.getInstance();
        List<List<DependencyNode>> frames = table.getModifiers();

        String action = ACTION_UNKNOWN;
        String destination = "";
        DependencyNode keyNode = null;
        int matched = 0;
        for (int head : DependencyNode.collectHeadAndCoordinates(nodes)) {
            if (head == Integer.MAX_VALUE) {
                continue;
            }
            for (int f = 0; f < frames.size(); f++) {
                List<DependencyNode> frame = frames.get(f);
                // Only a longer frame than the one already found can replace it.
                if (frame.size() <= matched) {
                    continue;
                }
                List<Integer> path = DependencyNode.alignPath(nodes, frame, head);
                int key = primaryStep(frame);
                if (path.size() != frame.size() || key < 0) {
                    continue;
                }
                DependencyNode node = nodes.get(path.get(key));
                String name = actionOf(node.getContent(), table.getWordsForFrame(f));
                if (name != null) {
                    action = name;
                    destination = destinationOf(frame, path, nodes);
                    keyNode = node;
                    matched = frame.size();
                }
            }
        }

        int confidence = 0;
        List<DependencyNode> weighted = new ArrayList<DependencyNode>();
        for (DependencyNode node : nodes) {
            node.setWeight(weightOf(node));
            if (node.getWeight() > 0) {
                confidence += node.getWeight();
                weighted.add(node);
            }
        }
        // Heaviest first; words of the same weight keep their sentence order.
        Collections.sort(weighted, new Comparator<DependencyNode>() {
            @Override
            public int compare(DependencyNode a, DependencyNode b) {
                return b.getWeight() - a.getWeight();
            }
        });
        JSONArray weight = new JSONArray();
        for (DependencyNode node : weighted) {
            weight.add(node.toJson(node.getPos(), keyNode));
        }
        JSONObject ai = new JSONObject();
        ai.put("weight", weight);
        ai.put("master_confidence", confidence);

        JSONObject result = new JSONObject();
        result.put("action", action);
        result.put("destination", destination);
        result.put("ai", ai);
        return result;
    }

    /**
     * The questions were masked in the query (TermMapper.maskTerms), so the sentence names
     * choice i by the placeholder of question i. Throws when it names none.
     */
    public static JSONObject analyzeChoice(JSONArray questions, JSONArray parsed) {
        for (DependencyNode node : parseWords(parsed)) {
            Matcher m = CHOICE_MASK.matcher(node.getContent() != null ? node.getContent() : "");
            if (m.find() && Integer.parseInt(m.group(1)) < questions.size()) {
                JSONObject result = new JSONObject();
                result.put("action", ACTION_CHOICE);
                result.put("destination", m.group(1));
                return result;
            }
        }
        throw new IllegalArgumentException("the sentence names none of the " + questions.size() + " choices");
    }

    /**
     * Marks whether the result answers a choice question; a missing result becomes an error
     * result, so action and destination are always there.
     */
    public static JSONObject markAsChoice(JSONObject result, boolean isChoice) {
        JSONObject marked = result != null ? result : errorResult("no analysis result");
        marked.put("choice", isChoice);
        return marked;
    }

    public static JSONObject errorResult(String message) {
        JSONObject result = new JSONObject();
        result.put("action", ACTION_ERROR);
        result.put("destination", "");
        result.put("message", message);
        return result;
    }

    /**
     * The parser nests words in sentences (and sentences in paragraphs); the first sentence is
     * taken. Car and road words come back from their tags.
     */
    private static List<DependencyNode> parseWords(JSONArray parsed) {
        JSONArray words = parsed;
        while (words.size() > 0 && words.get(0) instanceof JSONArray) {
            words = words.getJSONArray(0);
        }
        List<DependencyNode> nodes = DependencyNode.fromJsonArray(words);
        for (DependencyNode node : nodes) {
            if (node.getContent() != null) {
                node.setContent(TermMapper.getInstance().restoreTags(node.getContent()).trim());
            }
        }
        return nodes;
    }

    private static int primaryStep(List<DependencyNode> frame) {
        for (int i = 0; i < frame.size(); i++) {
            if (frame.get(i).isPrimary()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The name (first word) of the first word list that holds the word, or null.
     */
    private static String actionOf(String word, List<List<String>> wordLists) {
        for (List<String> words : wordLists) {
            if (!words.isEmpty() && words.contains(word)) {
                return words.get(0);
            }
        }
        return null;
    }

    /**
     * The word at the frame step marked "dest"; without one, the first place or location name
     * the frame matched; else "".
     */
    private static String destinationOf(List<DependencyNode> frame, List<Integer> path, List<DependencyNode> nodes) {
        for (int i = 0; i < frame.size(); i++) {
            if (frame.get(i).getDestination() != null) {
                return nodes.get(path.get(i)).getContent();
            }
        }
        for (int i = 0; i < frame.size(); i++) {
            DependencyNode node = nodes.get(path.get(i));
            if (!frame.get(i).isPrimary() && (node.isPlaceName() || node.isLocation())) {
                return node.getContent();
            }
        }
        return "";
    }

    private static int weightOf(DependencyNode node) {
        TermMapper mapper = TermMapper.getInstance();
        String word = node.getContent();
        if (word == null || word.isEmpty()) {
            return 0;
        }
        if (mapper.getPrimaryTerms().contains(word)) {
            return CAR_TERM_WEIGHT;
        }
        if (mapper.isKnownTerm(word)) {
            return ROAD_TERM_WEIGHT;
        }
        return node.isNoun() ? NOUN_WEIGHT : 0;
    }
}
