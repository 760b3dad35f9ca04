// Stand-in for pocketsphinx-android's RecognitionListener, under the (obfuscated) names the
// callers implement. See README "Stand-ins".
package edu.cmu.pocketsphinx;

public interface RecognitionListener {
    /** Speech begins. */
    void b();

    /** Speech ends. */
    void c();

    /** A partial hypothesis while listening. */
    void a(Hypothesis hypothesis);

    /** The final hypothesis, once the search is stopped. */
    void b(Hypothesis hypothesis);

    void onError(Exception e);

    /** The search timed out. */
    void d();
}
