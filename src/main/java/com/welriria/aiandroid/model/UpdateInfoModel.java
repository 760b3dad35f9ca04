package com.welriria.aiandroid.model;

/**
 * Answer of the push-id and location upload (Gson): the envelope alone.
 */
public class UpdateInfoModel extends BaseModel {
}
