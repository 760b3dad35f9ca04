// Stand-in for pocketsphinx-android's Hypothesis (a recognised text); b() is the name the callers
// use for the text. See README "Stand-ins".
package edu.cmu.pocketsphinx;

public class Hypothesis {
    private final String text;

    Hypothesis(String text) {
        this.text = text;
    }

    /** The recognised text. */
    public String b() {
        return text;
    }
}
