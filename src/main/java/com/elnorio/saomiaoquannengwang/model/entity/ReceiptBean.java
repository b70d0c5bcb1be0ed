/*
 * Receipt recognition reply: words_result lists the recognised lines, each with its text in words.
 */
package com.elnorio.saomiaoquannengwang.model.entity;

import java.util.List;

public class ReceiptBean {
    private List<WordsResultBean> words_result;

    public List<WordsResultBean> getWords_result() {
        return words_result;
    }

    public static class WordsResultBean {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
