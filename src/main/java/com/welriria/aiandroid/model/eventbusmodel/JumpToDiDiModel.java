/*
 * Carries a HashMap of string parameters; the map reference is kept, not copied.
 */
package com.welriria.aiandroid.model.eventbusmodel;

import java.util.HashMap;

public class JumpToDiDiModel {
    public HashMap<String, String> params;

    public JumpToDiDiModel(HashMap<String, String> params) {
        this.params = params;
    }
}
