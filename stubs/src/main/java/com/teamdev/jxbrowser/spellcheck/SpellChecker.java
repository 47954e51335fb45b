/*
 * Stand-in for the browser core (not the real implementation): the engine's spell checker.
 */
package com.teamdev.jxbrowser.spellcheck;

/**
 * The spell checker of an engine.
 */
public final class SpellChecker {

    private final Dictionary customDictionary = new Dictionary();

    /**
     * The dictionary of the words the user added.
     */
    public Dictionary customDictionary() {
        return customDictionary;
    }
}
