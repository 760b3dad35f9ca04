package com.welriria.aiandroid.model;

/**
 * Version-check answer (Gson): the envelope and, in content, the highest version, its download
 * link (empty when there is no update) and the release note.
 */
public class UpDateInfo extends BaseModel {
    /**
     * Null when the answer carries no content object.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {
        private String highestVersion;
        private String downLoadLink;
        private String note;

        public String getHighestVersion() {
            return highestVersion;
        }

        public String getDownLoadLink() {
            // Empty when there is no update. Null when the field is missing, so both cases need
            // checking.
            return downLoadLink;
        }

        public String getNote() {
            return note;
        }
    }
}
