package com.car.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welriria.aiandroid.AIMessage.builder.ListItemBuilder;
import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.Speech.UrlParamEncourd;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SemanticAnalysisTest {

    private static String word(int id, String cont, String pos, int parent, String relate) {
        return "{\"id\":" + id + ",\"cont\":\"" + cont + "\",\"pos\":\"" + pos + "\",\"ne\":\"O\",\"parent\":"
                + parent + ",\"relate\":\"" + relate + "\",\"arg\":[]}";
    }

    /** What SemanticTools.start does with the parser's reply, up to the builder it dispatches. */
    private static ListItemBuilder dispatched(String parse) {
        JSONObject result = SemanticAnalysis.markAsChoice(SemanticAnalysis.analyzeSentence(JSONArray.fromObject(parse)), false);
        return RecognizeResultParser.parse((JsonObject) new JsonParser().parse(result.toString()));
    }

    @Test
    public void parsedSentenceBecomesNearbyActionWithDestination() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            // The query SemanticTools.start sends to the parser, and the parser's reply
            HttpURLConnection conn = (HttpURLConnection) new URL(UrlParamEncourd.getUrlWithText("去天安门")).openConnection();
            Scanner reply = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
            ListItemBuilder item = dispatched(reply.next());
            assertEquals("附近", item.type);
            assertEquals("天安门", item.title);
            assertEquals("天安门", item.options.get(0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void carWordComesBackFromItsTagAndMakesACarQuestion() {
        // 刹车片怎么换, sent with 刹车片 as its tag; no frame names an action
        ListItemBuilder item = dispatched("[" + word(0, "TAGCARD6", "ws", 2, "SBV") + "," + word(1, "怎么", "r", 2, "ADV") + ","
                + word(2, "换", "v", -1, "HED") + "]");
        assertEquals(SemanticAnalysis.ACTION_UNKNOWN, item.type);
        assertEquals(SemanticAnalysis.CAR_TERM_WEIGHT, item.type2);
        assertEquals("刹车片", item.options.get(0));
    }

    @Test
    public void choiceIsTheMaskedQuestionTheSentenceNames() {
        JSONArray questions = JSONArray.fromObject("[\"发动机异响\",\"刹车异响\"]");
        String masked = TermMapper.getInstance().maskTerms(questions, "刹车异响");
        JSONObject choice = SemanticAnalysis.analyzeChoice(questions,
                JSONArray.fromObject("[" + word(0, masked, "ws", -1, "HED") + "]"));
        assertEquals(SemanticAnalysis.ACTION_CHOICE, choice.getString("action"));
        assertEquals("1", choice.getString("destination"));

        try {
            SemanticAnalysis.analyzeChoice(questions, JSONArray.fromObject("[" + word(0, "都不是", "v", -1, "HED") + "]"));
            fail("a sentence naming no choice has no choice result");
        } catch (IllegalArgumentException expected) {
            // SemanticTools then marks a missing result, which must still carry action and destination
        }
        JSONObject marked = SemanticAnalysis.markAsChoice(null, true);
        assertEquals(SemanticAnalysis.ACTION_ERROR, marked.getString("action"));
        assertEquals("", marked.getString("destination"));
    }

    @Test
    public void configReplacesTheActionWords() {
        ActionDictionary dictionary = ActionDictionary.getInstance();
        JSONArray defaults = new JSONArray();
        for (int id = 1; id <= 4; id++) {
            List<String> words = dictionary.getWord(id);
            defaults.add(action(id, words.get(0), JSONArray.fromObject(words.subList(1, words.size()))));
        }
        String parse = "[" + word(0, "看", "v", -1, "HED") + "," + word(1, "行车报告", "n", 0, "VOB") + "]";
        try {
            assertEquals(SemanticAnalysis.ACTION_UNKNOWN, dispatched(parse).type);
            JSONObject config = new JSONObject();
            config.put("actions", JSONArray.fromObject("[" + action(4, "报告", JSONArray.fromObject("[\"行车报告\"]")) + "]"));
            SemanticAnalysis.updateDictionaries(config);
            assertEquals("报告", dispatched(parse).type);
        } finally {
            dictionary.load(defaults);
        }
    }

    private static JSONObject action(int id, String name, JSONArray words) {
        JSONObject action = new JSONObject();
        action.put("id", id);
        action.put("name", name);
        action.put("words", words);
        return action;
    }
}
