// Stand-in for the LTP-style sentence parser at http://203.0.113.1:5000/?query=...: words and parts of
// speech come from HanLP's portable build (its tags mapped to LTP's); the dependency links (parent,
// relate) and the semantic roles (arg) come from the few plain rules below, not from a trained model.
package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hankcs.hanlp.HanLP;
import com.hankcs.hanlp.seg.common.Term;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SentenceParser {

    /** TermMapper's tags (" TAGCARA1 ") and masks ("ZZZZZZ3") stand for nouns and stay whole. */
    private static final Pattern PLACEHOLDER = Pattern.compile("TAGCAR[A-Z]\\d+|ZZZZZZ\\d+");

    /** Pronouns that ask "how/why" modify the verb after them (ADV) rather than act as its subject. */
    private static final Set<String> ADVERBIAL_PRONOUNS = new HashSet<String>(Arrays.asList(
            "怎么", "怎样", "如何", "为什么", "为何", "多么", "怎么样"));

    private final List<String> words = new ArrayList<String>();
    private final List<String> tags = new ArrayList<String>();
    private int[] parent;
    private String[] relate;
    private int head;

    private SentenceParser() {
    }

    static ArrayNode parse(ObjectMapper mapper, String query) {
        SentenceParser p = new SentenceParser();
        p.segment(query == null ? "" : query);
        p.link();
        return p.toJson(mapper);
    }

    // ---- words and parts of speech ----

    private void segment(String text) {
        Matcher m = PLACEHOLDER.matcher(text);
        int from = 0;
        while (m.find()) {
            segmentPlain(text.substring(from, m.start()));
            add(m.group(), "n");
            from = m.end();
        }
        segmentPlain(text.substring(from));
    }

    private void segmentPlain(String text) {
        if (text.trim().isEmpty()) {
            return;
        }
        for (Term term : HanLP.segment(text)) {
            String word = term.word.trim();
            if (!word.isEmpty()) {
                add(word, ltpTag(term.nature.toString(), words.isEmpty()));
            }
        }
    }

    private void add(String word, String tag) {
        words.add(word);
        tags.add(tag);
    }

    /** HanLP's (PKU-style) tag to LTP's 863 tag set, as com.car.terms.DependencyNode names them. */
    private static String ltpTag(String t, boolean first) {
        if (t.startsWith("nr")) return "nh";
        if (t.startsWith("ns")) return "ns";
        if (t.startsWith("nt")) return "ni";
        if (t.equals("nz")) return "nz";
        if (t.equals("nx")) return "ws";
        if (t.equals("vn")) return first ? "v" : "n";
        if (t.startsWith("t")) return "nt";
        if (t.equals("s")) return "nl";
        if (t.equals("f")) return "nd";
        if (t.equals("ad")) return "d";
        if (t.equals("l")) return "i";
        if (t.equals("z")) return "a";
        if (t.equals("y")) return "u";
        if (t.startsWith("w")) return "wp";
        String c = t.isEmpty() ? "x" : t.substring(0, 1);
        return "abcdeghijkmnopqruvx".contains(c) ? c : "x";
    }

    // ---- dependency links: the plain rules ----

    private boolean is(int i, String tag) {
        return i >= 0 && i < words.size() && tags.get(i).equals(tag);
    }

    private boolean isVerb(int i) {
        return is(i, "v");
    }

    private boolean isAdverbial(int i) {
        return is(i, "d") || (is(i, "r") && ADVERBIAL_PRONOUNS.contains(words.get(i)));
    }

    /** Words that fill a subject or object slot. */
    private boolean isNominal(int i) {
        if (i < 0 || i >= words.size() || isAdverbial(i)) return false;
        String t = tags.get(i);
        return t.startsWith("n") || t.equals("r") || t.equals("ws") || t.equals("i") || t.equals("j")
                || t.equals("g") || t.equals("x");
    }

    /** The word a modifier at i attaches to as ATT: the next nominal, reaching over one "的". */
    private int nominalAfter(int i) {
        if (isNominal(i + 1) || is(i + 1, "m") || is(i + 1, "q") || is(i + 1, "a") && isNominal(i + 2)) return i + 1;
        if (is(i + 1, "u") && "的".equals(words.get(i + 1)) && isNominal(i + 2)) return i + 2;
        return -1;
    }

    private int verbBefore(int i) {
        for (int k = i - 1; k >= 0; k--) {
            if (isVerb(k) || k == head) return k;
        }
        return head;
    }

    private int verbAfter(int i) {
        for (int k = i + 1; k < words.size(); k++) {
            if (isVerb(k) || k == head) return k;
        }
        return -1;
    }

    private void set(int i, int p, String r) {
        parent[i] = p;
        relate[i] = r;
    }

    private void link() {
        int n = words.size();
        parent = new int[n];
        relate = new String[n];
        if (n == 0) return;

        // Rule 1: the head is the first verb; else the first adjective; else the last content word.
        head = -1;
        for (int i = 0; i < n && head < 0; i++) if (isVerb(i)) head = i;
        for (int i = 0; i < n && head < 0; i++) if (is(i, "a")) head = i;
        for (int i = n - 1; i >= 0 && head < 0; i--) if (!is(i, "wp") && !is(i, "u")) head = i;
        if (head < 0) head = 0;
        set(head, -1, "HED");

        for (int i = 0; i < n; i++) {
            if (i == head) continue;
            String t = tags.get(i);
            if (isVerb(i)) {
                // Rule 2: a later verb hangs on the verb before it: COO across a conjunction or
                // comma, VOB otherwise.
                int pv = verbBefore(i);
                boolean apart = false;
                for (int k = pv + 1; k < i; k++) apart |= is(k, "c") || is(k, "wp");
                set(i, pv, apart ? "COO" : "VOB");
            } else if (t.equals("wp")) {
                set(i, head, "WP");
            } else if (t.equals("u")) {
                // Rule 3: particles (的, 了, 吗...) attach rightward-adjunct to the word before them.
                set(i, i > 0 ? i - 1 : head, "RAD");
            } else if (t.equals("k")) {
                set(i, i > 0 ? i - 1 : head, "RAD");
            } else if (t.equals("c")) {
                set(i, i + 1 < n ? i + 1 : head, "LAD");
            } else if (isAdverbial(i) || t.equals("p") || t.equals("e") || t.equals("o")
                    || (t.equals("nt") && !isNominal(i + 1))) {
                // Rule 4: adverbs, prepositions and time words modify the next verb (ADV).
                int v = verbAfter(i);
                if (v >= 0) set(i, v, "ADV");
                else set(i, verbBefore(i), t.equals("p") ? "CMP" : "ADV");
            } else if (nominalAfter(i) >= 0 && (isNominal(i) || t.equals("a") || t.equals("b")
                    || t.equals("m") || t.equals("q") || t.equals("h"))) {
                // Rule 5: a word before a nominal modifies it (ATT).
                set(i, nominalAfter(i), "ATT");
            } else if (t.equals("a") || t.equals("b")) {
                // Rule 6: an adjective before a verb is ADV; after it, a complement (CMP).
                int v = verbAfter(i);
                if (v == i + 1) set(i, v, "ADV");
                else set(i, verbBefore(i), "CMP");
            } else {
                nominalRole(i);
            }
        }
        coordinate();
        breakCycles();
    }

    /** Rule 7: the last word of a noun group is POB after a preposition, COO after "X 和", SBV before
     *  the head and VOB after a verb. */
    private void nominalRole(int i) {
        int s = i;
        while (s > 0 && parent[s - 1] == s && "ATT".equals(relate[s - 1])) s--;
        if (is(s - 1, "p")) {
            set(i, s - 1, "POB");
        } else if (is(s - 1, "c") && s - 2 >= 0 && isNominal(s - 2)) {
            set(i, s - 2, "COO");
        } else if (i < head && (is(i, "q") || is(i, "m"))) {
            set(i, head, "ADV");
        } else if (i < head) {
            set(i, head, "SBV");
        } else {
            set(i, verbBefore(s), "VOB");
        }
    }

    /** Rule 8: in "A 和 B", A takes the place B was given and B hangs on A as COO. */
    private void coordinate() {
        for (int k = 1; k + 1 < words.size(); k++) {
            int a = k - 1;
            int b = k + 1;
            if (is(k, "c") && isNominal(a) && isNominal(b) && a != head && b != head && parent[b] != a) {
                set(a, parent[b], relate[b]);
                set(b, a, "COO");
            }
        }
    }

    /** A word the rules left in a loop, or hanging on itself, goes under the head. */
    private void breakCycles() {
        for (int i = 0; i < words.size(); i++) {
            int steps = 0;
            int k = i;
            while (k != -1 && steps <= words.size()) {
                k = (k == head) ? -1 : parent[k];
                steps++;
            }
            if (k != -1) set(i, head, "ADV");
        }
    }

    // ---- semantic roles ----

    private int spanStart(int i) {
        int b = i;
        for (int k = 0; k < words.size(); k++) if (k < b && dominates(i, k)) b = k;
        return b;
    }

    private int spanEnd(int i) {
        int e = i;
        for (int k = words.size() - 1; k > e; k--) if (dominates(i, k)) e = k;
        return e;
    }

    private boolean dominates(int a, int k) {
        for (int steps = 0; k != -1 && steps <= words.size(); steps++) {
            if (k == a) return true;
            k = parent[k];
        }
        return false;
    }

    /** Rule 9: a verb's SBV child is A0, its VOB child A1, a time word TMP, a place after a
     *  preposition LOC, other adverbials ADV. */
    private ArrayNode args(ObjectMapper mapper, int v) {
        ArrayNode out = mapper.createArrayNode();
        if (!isVerb(v) && v != head) return out;
        for (int c = 0; c < words.size(); c++) {
            if (parent[c] != v) continue;
            String type = null;
            if ("SBV".equals(relate[c])) type = "A0";
            else if ("VOB".equals(relate[c]) && !isVerb(c)) type = "A1";
            else if ("ADV".equals(relate[c]) && is(c, "nt")) type = "TMP";
            else if ("ADV".equals(relate[c]) && is(c, "p")) type = placeObject(c) ? "LOC" : "ADV";
            else if ("ADV".equals(relate[c])) type = "ADV";
            if (type != null) {
                ObjectNode arg = out.addObject();
                arg.put("id", out.size() - 1);
                arg.put("type", type);
                arg.put("beg", spanStart(c));
                arg.put("end", spanEnd(c));
            }
        }
        return out;
    }

    private boolean placeObject(int p) {
        for (int c = 0; c < words.size(); c++) {
            if (parent[c] == p && "POB".equals(relate[c]) && (is(c, "ns") || is(c, "nl") || is(c, "nd"))) return true;
        }
        return false;
    }

    /**
     * Entities come from the part-of-speech tag alone, one word each, so only S- tags appear.
     * LTP's named-entity model can also give B-, I- and E- tags for entities that span several
     * words.
     */
    private static String entity(String tag) {
        if (tag.equals("ns")) return "S-Ns";
        if (tag.equals("nh")) return "S-Nh";
        if (tag.equals("ni")) return "S-Ni";
        return "O";
    }

    private ArrayNode toJson(ObjectMapper mapper) {
        ArrayNode out = mapper.createArrayNode();
        for (int i = 0; i < words.size(); i++) {
            ObjectNode w = out.addObject();
            w.put("id", i);
            w.put("cont", words.get(i));
            w.put("pos", tags.get(i));
            w.put("ne", entity(tags.get(i)));
            w.put("parent", parent[i]);
            w.put("relate", relate[i]);
            w.set("arg", args(mapper, i));
        }
        return out;
    }
}
