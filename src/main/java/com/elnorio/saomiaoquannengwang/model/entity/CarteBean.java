/*
 * Business-card recognition reply: words_result holds one list of strings per card field, because
 * a card can carry several numbers, titles or addresses. The upper-case field names must match the
 * reply's keys exactly. A key the reply lacks leaves its list null, so a caller must check each
 * list before reading it.
 */
package com.elnorio.saomiaoquannengwang.model.entity;

import java.util.List;

public class CarteBean {
    private WordsResultBean words_result;

    public WordsResultBean getWords_result() {
        return words_result;
    }

    public static class WordsResultBean {
        /**
         * Each list can hold several entries, for example two mobile numbers on one card.
         */
        private List<String> ADDR;
        private List<String> FAX;
        private List<String> MOBILE;
        private List<String> NAME;
        private List<String> PC;
        private List<String> URL;
        private List<String> TEL;
        private List<String> COMPANY;
        private List<String> TITLE;

        public List<String> getADDR() {
            return ADDR;
        }

        public List<String> getFAX() {
            return FAX;
        }

        public List<String> getMOBILE() {
            return MOBILE;
        }

        public List<String> getNAME() {
            return NAME;
        }

        public List<String> getPC() {
            return PC;
        }

        public List<String> getURL() {
            return URL;
        }

        public List<String> getTEL() {
            return TEL;
        }

        public List<String> getCOMPANY() {
            return COMPANY;
        }

        public List<String> getTITLE() {
            return TITLE;
        }
    }
}
