// Part of the stand-in for the iFlytek MSC SDK's TextUnderstander (cloud semantic understanding):
// works out from the text alone the semantic JSON the service answers with. Weather, music and
// jokes come from the data files stubs/data/weather.json, music.json and jokes.json (on the class
// path under stubs-data/). See README "Stand-ins".
package com.iflytek.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The answer always holds "rc" and "text" (the text asked). A recognised request also holds
 * "service", "operation" and "semantic": {"slots": {...}}:
 * <ul>
 * <li>telephone, CALL: slots "name" (who to call) or "code" (the number said);</li>
 * <li>weather, QUERY: slots "location" {"city"} and "datetime" {"date": "CURRENT_DAY" or
 * yyyy-MM-dd, "dateOrig"}; "data": {"result": [7 days from today, each with city, date,
 * weather, tempRange, wind, airQuality]}; "answer" {"text"} for the day asked;</li>
 * <li>map, ROUTE: slots "endLoc" {"poi"} and "startLoc" {"poi": "CURRENT_POI"}; map, POSITION:
 * slots "location" {"poi"};</li>
 * <li>music, PLAY: slots "song" and/or "artist"; "data": {"result": [the matching songs, each
 * with name, singer, downloadUrl]} (every song when none is named);</li>
 * <li>joke, QUERY: "data": {"result": [the joke told, with title and content]}, its content as
 * "answer" {"text"}; the jokes are told in turn;</li>
 * <li>openQA and chat, ANSWER: "answer": {"type": "T", "text"}.</li>
 * </ul>
 * Anything else has rc 4 and no service.
 */
final class TextSemantics {
    private static final String DATA = "/stubs-data/";
    private static JSONObject weatherData;
    private static JSONObject musicData;
    private static JSONObject jokeData;
    private static int jokesTold;

    private static final Pattern DIGITS = Pattern.compile("\\d{3,}");
    private static final Pattern[] CALLEE = {
            Pattern.compile("(?:打电话|拨电话|打个电话)给(.+)"),
            Pattern.compile("给(.+?)(?:打|拨)(?:个|一个)?电话"),
            Pattern.compile("(?:拨打|呼叫|打给|致电)(.+)")};
    private static final Pattern[] DESTINATION = {
            Pattern.compile("(?:导航|带我|送我|我要|我想)(?:到|去|至|前往)(.+)"),
            Pattern.compile("(?:去|到)(.+?)(?:怎么走|怎么去|的路线|的路)"),
            Pattern.compile("(.+?)(?:怎么走|怎么去)"),
            Pattern.compile("导航(.+)")};
    private static final Pattern WHERE = Pattern.compile("(.+?)在哪(?:里|儿)?");
    private static final Pattern MUSIC_ASK = Pattern.compile(
            "(?:播放|放一首|来一首|放首|来首|唱一首|唱首|我想听|想听|我要听|听)(.*)");
    private static final Pattern WEEKDAY = Pattern.compile("(下个?)?(?:星期|周|礼拜)([一二三四五六日天1-7])");
    private static final Pattern MONTH_DAY = Pattern.compile("([0-9一二三四五六七八九十]{1,3})月([0-9一二三四五六七八九十]{1,3})[日号]");
    private static final Pattern DAY = Pattern.compile("([0-9一二三四五六七八九十]{1,3})[日号]");
    private static final String NUMBER = "-?[0-9.零一二两三四五六七八九十百千万点]+";
    private static final Pattern ARITHMETIC = Pattern.compile(
            "(" + NUMBER + ")\\s*(加上|加|减去|减|乘以|乘|除以|\\+|-|\\*|×|/|÷)\\s*(" + NUMBER + ")");
    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final String[][] CHAT = {
            {"你是谁|你叫什么|你的名字", "我是小道，你的行车助手。"},
            {"谢谢|感谢|多谢", "不客气，很高兴能帮到你！"},
            {"再见|拜拜", "再见，路上注意安全！"},
            {"累了|好累|困了|好困|犯困", "累了就找个安全的地方停车休息一下吧。"},
            {"早上好|早安|中午好|下午好|晚上好|晚安", null},
            {"你好|您好|嗨|哈喽|(?i)\\b(?:hello|hi)\\b", "你好！我是小道，有什么可以帮你？"}};

    private TextSemantics() {
    }

    static String understand(String text) throws JSONException, IOException {
        String t = text.trim().replaceAll("[。？！?!.，,~～]+$", "");
        JSONObject answer = new JSONObject();
        answer.put("rc", 0);
        answer.put("text", text);
        if (telephone(t, answer) || weather(t, answer) || map(t, answer) || music(t, answer)
                || joke(t, answer) || openQa(t, answer) || chat(t, answer)) {
            return answer.toString();
        }
        JSONObject none = new JSONObject();
        none.put("rc", 4);
        none.put("text", text);
        return none.toString();
    }

    private static boolean telephone(String t, JSONObject answer) throws JSONException {
        if (!t.matches(".*(打电话|拨电话|打个电话|拨打|拨号|呼叫|打给|致电|电话给).*")) {
            return false;
        }
        JSONObject slots = new JSONObject();
        Matcher number = DIGITS.matcher(t.replaceAll("[\\s-]", ""));
        if (number.find()) {
            slots.put("code", number.group());
        } else {
            String name = firstGroup(CALLEE, t);
            if (name != null) {
                name = name.replaceAll("(的电话|的手机|电话|吧|一下)$", "").trim();
                if (!name.isEmpty()) {
                    slots.put("name", name);
                }
            }
        }
        recognised(answer, "telephone", "CALL", slots);
        return true;
    }

    private static boolean weather(String t, JSONObject answer) throws JSONException, IOException {
        if (!t.matches(".*(天气|气温|温度|下雨|下雪|刮风|风力|空气质量|雾霾|冷不冷|热不热).*")) {
            return false;
        }
        JSONObject data = weatherData();
        JSONObject cities = data.getJSONObject("cities");
        String city = data.getString("here");
        int matched = 0;
        for (Iterator<String> it = cities.keys(); it.hasNext(); ) {
            String name = it.next();
            if (t.contains(name) && name.length() > matched) {
                city = name;
                matched = name.length();
            }
        }
        Calendar today = Calendar.getInstance();
        String[] asked = new String[1];
        Calendar day = askedDay(t, today, asked);
        if (day == null) {
            day = today;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        JSONArray days = cities.getJSONArray(city);
        JSONArray result = new JSONArray();
        String dayText = null;
        // Each day's weather, temperature range, wind and air quality is copied unchanged from the
        // data file by its position. The dates are counted on from the device's current date. So a
        // city gets the same forecast on any date, unlike the live forecast from the iFlytek
        // service.
        for (int i = 0; i < days.length(); i++) {
            JSONObject src = days.getJSONObject(i);
            Calendar c = (Calendar) today.clone();
            c.add(Calendar.DAY_OF_MONTH, i);
            JSONObject entry = new JSONObject();
            entry.put("city", city);
            entry.put("date", format.format(c.getTime()));
            entry.put("weather", src.getString("weather"));
            entry.put("tempRange", src.getString("tempRange"));
            entry.put("wind", src.getString("wind"));
            entry.put("airQuality", src.getString("airQuality"));
            result.put(entry);
            if (sameDay(c, day)) {
                dayText = city + (asked[0] != null ? asked[0] : "今天") + entry.getString("weather") + "，"
                        + entry.getString("tempRange") + "，" + entry.getString("wind");
            }
        }

        JSONObject location = new JSONObject();
        location.put("type", "LOC_BASIC");
        location.put("city", city);
        JSONObject datetime = new JSONObject();
        datetime.put("type", "DT_BASIC");
        datetime.put("date", sameDay(day, today) ? "CURRENT_DAY" : format.format(day.getTime()));
        datetime.put("dateOrig", asked[0] != null ? asked[0] : "今天");
        JSONObject slots = new JSONObject();
        slots.put("location", location);
        slots.put("datetime", datetime);
        recognised(answer, "weather", "QUERY", slots);
        answer.put("data", new JSONObject().put("result", result));
        if (dayText != null) {
            answer.put("answer", textAnswer(dayText));
        }
        return true;
    }

    private static boolean map(String t, JSONObject answer) throws JSONException {
        if (!t.matches(".*(导航|怎么走|怎么去|路线|在哪|带我去|送我去|我要去|我想去|前往).*")) {
            return false;
        }
        JSONObject slots = new JSONObject();
        String operation = "ROUTE";
        Matcher where = WHERE.matcher(t);
        String destination = firstGroup(DESTINATION, t);
        if (destination == null && where.matches()) {
            operation = "POSITION";
            String poi = clean(where.group(1));
            if (!poi.isEmpty()) {
                slots.put("location", poi(poi));
            }
        } else if (destination != null && !clean(destination).isEmpty()) {
            slots.put("endLoc", poi(clean(destination)));
            slots.put("startLoc", poi("CURRENT_POI"));
        }
        recognised(answer, "map", operation, slots);
        return true;
    }

    private static boolean music(String t, JSONObject answer) throws JSONException, IOException {
        if (!t.matches(".*(播放|放一首|来一首|放首|来首|听歌|想听|我要听|唱一首|唱首|音乐|歌曲).*")) {
            return false;
        }
        // Songs are searched only in the fixed list of the music.json data file, not in the
        // iFlytek service's own music library. Every match is returned as its own copy.
        JSONArray songs = musicData().getJSONArray("songs");
        String song = null;
        String artist = null;
        Matcher ask = MUSIC_ASK.matcher(t);
        String rest = ask.find() ? ask.group(1) : "";
        rest = rest.replaceAll("^(一首|首|一下|点)", "").replaceAll("(的歌曲|的歌|歌曲|音乐|吧|一下)$", "").trim();
        if (t.matches(".*(的歌|的歌曲)$") && !rest.isEmpty()) {
            artist = rest;
        } else if (rest.contains("的")) {
            artist = rest.substring(0, rest.indexOf('的')).trim();
            song = rest.substring(rest.indexOf('的') + 1).trim();
        } else if (!rest.isEmpty() && !rest.matches("(歌|首歌|一首歌|音乐|歌曲)")) {
            song = rest;
        }
        if (song != null && artist == null && !anyMatch(songs, "name", song) && anyMatch(songs, "singer", song)) {
            artist = song;
            song = null;
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < songs.length(); i++) {
            JSONObject s = songs.getJSONObject(i);
            if ((song == null || matches(s.getString("name"), song))
                    && (artist == null || matches(s.getString("singer"), artist))) {
                result.put(new JSONObject(s.toString()));
            }
        }
        JSONObject slots = new JSONObject();
        if (song != null && !song.isEmpty()) {
            slots.put("song", song);
        }
        if (artist != null && !artist.isEmpty()) {
            slots.put("artist", artist);
        }
        recognised(answer, "music", "PLAY", slots);
        answer.put("data", new JSONObject().put("result", result));
        return true;
    }

    private static boolean joke(String t, JSONObject answer) throws JSONException, IOException {
        if (!t.matches(".*(笑话|段子|逗我).*")) {
            return false;
        }
        JSONArray jokes = jokeData().getJSONArray("jokes");
        JSONObject joke;
        synchronized (TextSemantics.class) {
            joke = jokes.getJSONObject(jokesTold++ % jokes.length());
        }
        recognised(answer, "joke", "QUERY", new JSONObject());
        answer.put("data", new JSONObject().put("result", new JSONArray().put(new JSONObject(joke.toString()))));
        answer.put("answer", textAnswer(joke.getString("content")));
        return true;
    }

    private static boolean openQa(String t, JSONObject answer) throws JSONException {
        String reply = null;
        Matcher sum = ARITHMETIC.matcher(t);
        Double a = sum.find() ? number(sum.group(1)) : null;
        Double b = a != null ? number(sum.group(3)) : null;
        if (b != null) {
            String op = sum.group(2);
            String shown = sum.group(1) + op + sum.group(3);
            if (op.matches("加上|加|\\+")) {
                reply = shown + "等于" + format(a + b);
            } else if (op.matches("减去|减|-")) {
                reply = shown + "等于" + format(a - b);
            } else if (op.matches("乘以|乘|\\*|×")) {
                reply = shown + "等于" + format(a * b);
            } else if (b == 0) {
                reply = "零不能做除数。";
            } else {
                reply = shown + "等于" + format(a / b);
            }
        } else if (t.matches(".*(几点|什么时间|啥时间|几时).*")) {
            Calendar now = Calendar.getInstance();
            reply = String.format(Locale.CHINA, "现在是%d点%02d分", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        } else if (t.matches(".*(几号|几月几|日期|星期几|周几|礼拜几).*")) {
            Calendar today = Calendar.getInstance();
            String[] asked = new String[1];
            Calendar day = askedDay(t, today, asked);
            if (day == null) {
                day = today;
            }
            reply = (asked[0] != null ? asked[0] : "今天") + "是" + day.get(Calendar.YEAR) + "年"
                    + (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日，星期"
                    + WEEKDAYS[day.get(Calendar.DAY_OF_WEEK) - 1];
        }
        if (reply == null) {
            return false;
        }
        recognised(answer, "openQA", "ANSWER", new JSONObject());
        answer.put("answer", textAnswer(reply));
        return true;
    }

    private static boolean chat(String t, JSONObject answer) throws JSONException {
        for (String[] rule : CHAT) {
            Matcher m = Pattern.compile(rule[0]).matcher(t);
            if (m.find()) {
                // A greeting for a time of day is answered with the same greeting.
                String reply = rule[1] != null ? rule[1] : m.group() + "！";
                recognised(answer, "chat", "ANSWER", new JSONObject());
                answer.put("answer", textAnswer(reply));
                return true;
            }
        }
        return false;
    }

    private static void recognised(JSONObject answer, String service, String operation, JSONObject slots)
            throws JSONException {
        answer.put("service", service);
        answer.put("operation", operation);
        answer.put("semantic", new JSONObject().put("slots", slots));
    }

    private static JSONObject textAnswer(String text) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("type", "T");
        a.put("text", text);
        return a;
    }

    private static JSONObject poi(String name) throws JSONException {
        JSONObject loc = new JSONObject();
        loc.put("type", "LOC_POI");
        loc.put("poi", name);
        return loc;
    }

    private static String clean(String s) {
        return s.replaceAll("^(到|去|至|一下)", "").replaceAll("(一下|吧|呢|啊)$", "").trim();
    }

    private static String firstGroup(Pattern[] patterns, String t) {
        for (Pattern p : patterns) {
            Matcher m = p.matcher(t);
            if (m.find()) {
                return m.group(1);
            }
        }
        return null;
    }

    private static boolean matches(String value, String asked) {
        return value.contains(asked) || asked.contains(value);
    }

    private static boolean anyMatch(JSONArray songs, String field, String asked) throws JSONException {
        for (int i = 0; i < songs.length(); i++) {
            if (matches(songs.getJSONObject(i).getString(field), asked)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The day the text asks about (null when it names none); asked[0] gets the words naming it.
     */
    private static Calendar askedDay(String t, Calendar today, String[] asked) {
        Calendar day = (Calendar) today.clone();
        String[][] relative = {{"大后天", "3"}, {"后天", "2"}, {"明天", "1"}, {"明日", "1"}, {"今天", "0"},
                {"今日", "0"}, {"现在", "0"}, {"昨天", "-1"}, {"前天", "-2"}};
        for (String[] r : relative) {
            if (t.contains(r[0])) {
                asked[0] = r[0];
                day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(r[1]));
                return day;
            }
        }
        Matcher m = WEEKDAY.matcher(t);
        if (m.find()) {
            String w = m.group(2);
            int target = "日天7".contains(w) ? Calendar.SUNDAY
                    : ("一二三四五六".indexOf(w) >= 0 ? "一二三四五六".indexOf(w) : "123456".indexOf(w)) + Calendar.MONDAY;
            int ahead = (target - today.get(Calendar.DAY_OF_WEEK) + 7) % 7;
            if (m.group(1) != null) {
                ahead += 7;
            }
            asked[0] = m.group();
            day.add(Calendar.DAY_OF_MONTH, ahead);
            return day;
        }
        m = MONTH_DAY.matcher(t);
        if (m.find()) {
            Double month = number(m.group(1));
            Double date = number(m.group(2));
            if (month != null && date != null) {
                asked[0] = m.group();
                day.set(Calendar.MONTH, month.intValue() - 1);
                day.set(Calendar.DAY_OF_MONTH, date.intValue());
                return day;
            }
        }
        m = DAY.matcher(t);
        if (m.find()) {
            Double date = number(m.group(1));
            if (date != null) {
                asked[0] = m.group();
                day.set(Calendar.DAY_OF_MONTH, date.intValue());
                return day;
            }
        }
        return null;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** A number in Arabic digits or in Chinese numerals (e.g. "三百零五", "二点五"); null if neither. */
    private static Double number(String s) {
        if (s.matches("-?[0-9]+(\\.[0-9]+)?")) {
            return Double.valueOf(s);
        }
        if (!s.matches("[零一二两三四五六七八九十百千万]+(点[零一二两三四五六七八九]+)?")) {
            return null;
        }
        String digits = "零一二三四五六七八九";
        String[] parts = s.replace('两', '二').split("点");
        long total = 0;
        long section = 0;
        long num = 0;
        for (char ch : parts[0].toCharArray()) {
            int d = digits.indexOf(ch);
            if (d >= 0) {
                num = d;
            } else if (ch == '万') {
                total += (section + num) * 10000;
                section = 0;
                num = 0;
            } else {
                long unit = ch == '十' ? 10 : ch == '百' ? 100 : 1000;
                section += (num == 0 ? 1 : num) * unit;
                num = 0;
            }
        }
        double value = total + section + num;
        if (parts.length > 1) {
            double scale = 0.1;
            for (char ch : parts[1].toCharArray()) {
                value += digits.indexOf(ch) * scale;
                scale /= 10;
            }
        }
        return value;
    }

    private static String format(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return String.valueOf((long) value);
        }
        String s = String.format(Locale.ROOT, "%.4f", value);
        return s.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    private static synchronized JSONObject weatherData() throws IOException, JSONException {
        if (weatherData == null) {
            weatherData = new JSONObject(read("weather.json"));
        }
        return weatherData;
    }

    private static synchronized JSONObject musicData() throws IOException, JSONException {
        if (musicData == null) {
            musicData = new JSONObject(read("music.json"));
        }
        return musicData;
    }

    private static synchronized JSONObject jokeData() throws IOException, JSONException {
        if (jokeData == null) {
            jokeData = new JSONObject(read("jokes.json"));
        }
        return jokeData;
    }

    private static String read(String name) throws IOException {
        InputStream in = TextSemantics.class.getResourceAsStream(DATA + name);
        if (in == null) {
            throw new IOException("missing stand-in data " + DATA + name);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
