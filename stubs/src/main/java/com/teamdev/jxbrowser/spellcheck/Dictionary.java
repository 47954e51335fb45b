/*
 * Stand-in for the browser core (not the real implementation): a dictionary of words.
 */
package com.teamdev.jxbrowser.spellcheck;

import com.google.common.base.Preconditions;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A set of words the spell checker accepts.
 */
public final class Dictionary {

    private final Set<String> words = new LinkedHashSet<>();

    Dictionary() {
    }

    /**
     * Adds the word to this dictionary.
     */
    public synchronized void add(String word) {
        Preconditions.checkNotNull(word);
        words.add(word);
    }

    /**
     * The words in this dictionary, in the order they were added.
     */
    public synchronized List<String> words() {
        return List.copyOf(words);
    }
}
