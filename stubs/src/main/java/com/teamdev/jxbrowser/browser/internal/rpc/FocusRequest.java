/*
 * Stand-in for the browser core (not the real implementation): a request to focus the
 * browser.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

/**
 * A focus request.
 */
public final class FocusRequest {

    private FocusRequest() {
    }

    /**
     * What made the browser gain focus.
     */
    public enum Cause {

        /**
         * Not a traversal, for example a click.
         */
        FOCUS_CASE_UNSPECIFIED,

        /**
         * Forward traversal, such as Tab.
         */
        TRAVERSAL_FORWARD,

        /**
         * Backward traversal, such as Shift+Tab.
         */
        TRAVERSAL_BACKWARD
    }
}
