/*
 * Mirrors a language-detection result: data holds detections as a list of lists, and each inner
 * entry names a language.
 */
package com.belvelor.framework.model;

import java.util.List;

public class TranslateCheckBean {
    private TranslateCheck data;

    public TranslateCheck getData() {
        return data;
    }

    public void setData(TranslateCheck data) {
        this.data = data;
    }

    public static class TranslateCheckDes {
        private String language;

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }

    public static class TranslateCheck {
        /**
         * Two levels deep, so the first language is getDetections().get(0).get(0).getLanguage(),
         * once both lists are known to be non-empty.
         */
        private List<List<TranslateCheckDes>> detections;

        public List<List<TranslateCheckDes>> getDetections() {
            return detections;
        }

        /**
         * Stores the given nested list reference without copying, and the field stays null until
         * it is set.
         */
        public void setDetections(List<List<TranslateCheckDes>> detections) {
            this.detections = detections;
        }
    }
}
