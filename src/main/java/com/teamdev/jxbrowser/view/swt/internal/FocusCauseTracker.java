package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.rpc.FocusRequest;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Takes care of obtaining a proper {@link FocusRequest.Cause} in case when focus
 * comes to the browser through keyboard traversal.
 *
 * <p>Note: this class is intended for listening to SWT events to detect a proper traversal
 * cause and doesn't produce any events of its own.
 */
final class FocusCauseTracker implements Listener {

    /**
     * Traverse events record the tab cause; FocusIn, filtered too, clears it.
     */
    private static final int EVENT_FILTER = SWT.Traverse;

    private final BrowserComposite widget;
    private int focusCause = SWT.NONE;

    FocusCauseTracker(BrowserComposite widget) {this.widget = widget;}

    @Override
    public void handleEvent(Event event) {
        if (event.type == SWT.Traverse) {
            if (event.detail == SWT.TRAVERSE_TAB_NEXT
                    || event.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
                // Only tab traversal is remembered; other traversal kinds such as arrows or
                // mnemonics leave the previous cause in place.
                focusCause = event.detail;
            }
        } else if (event.type == SWT.FocusIn) {
            // Focus landing on any other widget clears the cause, so a stale tab press is not
            // reported when the browser later gains focus another way.
            if (event.widget != widget) {
                focusCause = SWT.NONE;
            }
        }
    }

    /**
     * Returns a proper {@link FocusRequest.Cause} to be passed when focus request comes to the browser
     * from the parent SWT component.
     * @return the {@link FocusRequest.Cause}
     */
    FocusRequest.Cause getFocusCause() {
        if (focusCause == SWT.TRAVERSE_TAB_NEXT) {
            return FocusRequest.Cause.TRAVERSAL_FORWARD;
        } else if (focusCause == SWT.TRAVERSE_TAB_PREVIOUS) {
            return FocusRequest.Cause.TRAVERSAL_BACKWARD;
        }
        // Covers SWT.NONE and any value not set by tab traversal.
        return FocusRequest.Cause.FOCUS_CASE_UNSPECIFIED;
    }

    /**
     * Display filters see events before they reach any widget, so the Tab press is caught even
     * though it goes to another control first; call unregister to drop the display-wide filter.
     */
    void register() {
        widget.getDisplay().addFilter(EVENT_FILTER, this);
        widget.getDisplay().addFilter(SWT.FocusIn, this);
    }

    void unregister() {
        widget.getDisplay().removeFilter(EVENT_FILTER, this);
        widget.getDisplay().removeFilter(SWT.FocusIn, this);
    }
}
