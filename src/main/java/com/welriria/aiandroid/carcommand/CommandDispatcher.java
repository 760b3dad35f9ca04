/*
 * Routes an integer command to a logged-in or a logged-out handler, chosen from the login flag in
 * PreferencesUtils. Each handler is built on first use and then reused.
 */
package com.welriria.aiandroid.carcommand;

import com.welriria.aiandroid.util.PreferencesUtils;

public class CommandDispatcher {

    private CommandHandler currentHandler;

    private CommandHandler loggedInHandler;
    private CommandHandler getLoggedInHandler() {
        if (null == loggedInHandler) {
            loggedInHandler = new LoggedInCommandHandler();
        }
        return loggedInHandler;
    }

    private CommandHandler loggedOutHandler;
    private CommandHandler getLoggedOutHandler() {
        if (null == loggedOutHandler) {
            loggedOutHandler = new LoggedOutCommandHandler();
        }
        return loggedOutHandler;
    }

    public CommandDispatcher() {
        updateHandler();
    }

    public void updateHandler() {
        if (PreferencesUtils.getInstance().isLogin()) {
            currentHandler = getLoggedInHandler();
        } else {
            currentHandler = getLoggedOutHandler();
        }
    }

    public void dispatch(int command) {
        // Re-reads the login flag on every call, so a login or logout since the last command takes
        // effect without a new dispatcher.
        updateHandler();
        currentHandler.handle(command);       // did nothing if not matched
    }
}
