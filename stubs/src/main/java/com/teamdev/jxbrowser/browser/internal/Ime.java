/*
 * Stand-in for the browser core (not the real implementation): the input method of a browser.
 */
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.browser.internal.rpc.ImeTextSpan;
import com.teamdev.jxbrowser.internal.Peer;
import com.teamdev.jxbrowser.ui.Rect;

import java.util.List;

/**
 * Passes the IME composition to the page. The stand-in page has no text field, so nothing is
 * selected and the caret is at the origin.
 */
public final class Ime extends Peer {

    Ime() {
    }

    /**
     * Creates a span of the composition text.
     */
    public static ImeTextSpan createTextSpan(int startOffset, int endOffset, boolean thick) {
        return ImeTextSpan.newBuilder()
                          .setStartOffset(startOffset)
                          .setEndOffset(endOffset)
                          .setThick(thick)
                          .build();
    }

    /**
     * The text selected in the page.
     */
    public String getSelectedText() {
        return "";
    }

    /**
     * The caret bounds in the view.
     */
    public Rect getCaretPosition() {
        return Rect.of(0, 0, 0, 0);
    }

    /**
     * Commits the composed text into the page.
     */
    public void commitText(String text) {
        record("commitText", text);
    }

    /**
     * Sets the text that is being composed.
     */
    public void setComposition(String text, List<ImeTextSpan> spans) {
        record("setComposition", text, List.copyOf(spans));
    }
}
