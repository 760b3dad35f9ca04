/*
 * Common response envelope of code and msg that subclasses extend with a content payload.
 */
package com.welriria.aiandroid.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseModel {
    public String code;
    public String msg;
}
