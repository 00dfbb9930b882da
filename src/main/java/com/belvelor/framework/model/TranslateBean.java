/*
 * Mirrors a nested translation result: data holds a list of translations, and each entry carries
 * its translated text.
 */
package com.belvelor.framework.model;

import java.util.List;

public class TranslateBean {
    /**
     * Null until it is set, so reaching a text means
     * getData().getTranslations().get(i).getTranslatedText() with null checks at each level.
     */
    private TranslateList data;

    public TranslateList getData() {
        return data;
    }

    public void setData(TranslateList data) {
        this.data = data;
    }

    public static class TranslateData {
        private String translatedText;

        public String getTranslatedText() {
            return translatedText;
        }

        public void setTranslatedText(String translatedText) {
            this.translatedText = translatedText;
        }
    }

    public static class TranslateList {
        /**
         * The list may be null or empty, and entries keep the order they were set in.
         */
        private List<TranslateData> translations;

        public List<TranslateData> getTranslations() {
            return translations;
        }

        public void setTranslations(List<TranslateData> translations) {
            this.translations = translations;
        }
    }

}
