/*
 * Stand-in for the browser core (not the real implementation): the spell check part of a context
 * menu.
 */
package com.teamdev.jxbrowser.menu;

import com.google.common.base.Preconditions;

import java.util.List;

/**
 * The spell check part of a context menu: the misspelled word and what to replace it with.
 */
public final class SpellCheckMenu {

    private final String misspelledWord;
    private final List<String> dictionarySuggestions;
    private final String addToDictionaryMenuItemText;

    private SpellCheckMenu(String misspelledWord, List<String> dictionarySuggestions,
                           String addToDictionaryMenuItemText) {
        this.misspelledWord = misspelledWord;
        this.dictionarySuggestions = dictionarySuggestions;
        this.addToDictionaryMenuItemText = addToDictionaryMenuItemText;
    }

    /**
     * Creates a menu; an empty word means there is no misspelled word.
     */
    public static SpellCheckMenu of(String misspelledWord, List<String> dictionarySuggestions,
                                    String addToDictionaryMenuItemText) {
        return new SpellCheckMenu(Preconditions.checkNotNull(misspelledWord),
                                  List.copyOf(dictionarySuggestions),
                                  Preconditions.checkNotNull(addToDictionaryMenuItemText));
    }

    /**
     * The misspelled word; empty if none.
     */
    public String misspelledWord() {
        return misspelledWord;
    }

    /**
     * The words to replace the misspelled word with.
     */
    public List<String> dictionarySuggestions() {
        return dictionarySuggestions;
    }

    /**
     * The label of the item that adds the word to the dictionary.
     */
    public String addToDictionaryMenuItemText() {
        return addToDictionaryMenuItemText;
    }
}
