/*
 * Contract for acting on one integer command code, as chosen by CommandDispatcher.
 */
package com.welriria.aiandroid.carcommand;

public interface CommandHandler {

    void handle(int command);
}
