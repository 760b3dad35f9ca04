package com.welriria.aiandroid;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import standin.StandInServer;

/**
 * One test's run of the program against the stand-in server: the server starts before the test
 * (and its @Before), stops after it (and its @After), and then the app's process ends.
 */
public final class StandInRun implements TestRule {
    /**
     * Set afresh for each test and read only while it runs.
     */
    public StandInServer server;

    @Override
    public Statement apply(final Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                server = StandInServer.start();
                try {
                    test.evaluate();
                } finally {
                    // Stop and process end run even when the test or its @After throws, so a
                    // failed test still leaves no server behind for the next.
                    server.stop();
                    Jobs.endProcess();
                }
            }
        };
    }
}
