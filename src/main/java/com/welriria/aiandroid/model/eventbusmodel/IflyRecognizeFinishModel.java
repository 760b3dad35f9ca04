/*
 * Has no fields, so only its type carries meaning when used.
 */
package com.welriria.aiandroid.model.eventbusmodel;

public class IflyRecognizeFinishModel {
}
