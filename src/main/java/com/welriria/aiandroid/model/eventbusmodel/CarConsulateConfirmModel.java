/*
 * Carries a single int confirm type, whose field is annotated with ConfirmMessage.ConfirmType.
 */
package com.welriria.aiandroid.model.eventbusmodel;

import com.welriria.aiandroid.AIMessage.recycleitem.ConfirmMessage;

public class CarConsulateConfirmModel {
    @ConfirmMessage.ConfirmType
    public int type;

    public CarConsulateConfirmModel(int type) {
        this.type = type;
    }
}
