package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.FocusRequest;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.view.swt.BrowserView;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Passes focus from a {@link BrowserView} inside an SWT window to other UI views.
 */
final class TabbingAssistant {

    /**
     * The view whose siblings are searched; it must be one of its parent's children, otherwise
     * indexOf returns -1.
     */
    private final BrowserView browserView;

    /**
     * Creates new {@link TabbingAssistant} for the given {@link BrowserView}.
     *
     * @param browserView the view to pass focus from.
     */
    TabbingAssistant(BrowserView browserView) {
        this.browserView = Preconditions.checkNotNull(browserView);
    }

    /**
     * Passes the focus to the next {@link org.eclipse.swt.widgets.Control SWT widget}
     * inside the window that contains the {@link BrowserView}.
     */
    void passFocusToNext() {
        // Does nothing when the view or its parent is disposed, or when there is no parent.
        Optional<Composite> parent = nonDisposedParent(browserView);
        parent.ifPresent(parentComposite -> {
            Control sibling = findNextSibling(parentComposite);
            // If the view is its parent's only child, the search wraps back to the view itself.
            // Focus then moves into the page, forward from its start, instead of asking SWT to
            // focus the view again.
            if (sibling == browserView) {
                BrowserWidget widget = ((BrowserImpl) browserView.getBrowser()).widget();
                widget.focus(FocusRequest.Cause.TRAVERSAL_FORWARD);
            } else {
                sibling.setFocus();
            }
        });
    }

    /**
     * Passes the focus to the previous {@link org.eclipse.swt.widgets.Control SWT widget}
     * inside the window that contains the {@link BrowserView}.
     */
    void passFocusToPrev() {
        Optional<Composite> parent = nonDisposedParent(browserView);
        parent.ifPresent(parentComposite -> {
            // Mirror of passFocusToNext: wrapping back onto the view sends backward traversal into
            // the page.
            Control sibling = findPrevSibling(parentComposite);
            if (sibling == browserView) {
                BrowserWidget widget = ((BrowserImpl) browserView.getBrowser()).widget();
                widget.focus(FocusRequest.Cause.TRAVERSAL_BACKWARD);
            } else {
                sibling.setFocus();
            }
        });
    }

    /**
     * Empty if the composite or its parent is disposed, or if the parent is null, so callers never
     * touch disposed widgets.
     */
    private static Optional<Composite> nonDisposedParent(Composite composite) {
        if (composite.isDisposed()) {
            return Optional.empty();
        }
        Composite parent = composite.getParent();
        if (parent == null || parent.isDisposed()) {
            return Optional.empty();
        }
        return Optional.of(parent);
    }

    /**
     * Collects a snapshot of the children in SWT order, which is the order used for tabbing.
     */
    private static List<Control> children(Composite parent) {
        return Arrays.stream(parent.getChildren())
                     .collect(Collectors.toList());
    }

    private Control findNextSibling(Composite parent) {
        List<Control> siblings = children(parent);
        int compositeIndex = siblings.indexOf(browserView);
        // Wraps around: the next sibling after the last child is the first child.
        if (compositeIndex == siblings.size() - 1) {
            return siblings.get(0);
        } else {
            return siblings.get(compositeIndex + 1);
        }
    }

    private Control findPrevSibling(Composite parent) {
        List<Control> siblings = children(parent);
        int compositeIndex = siblings.indexOf(browserView);
        // Wraps around: the previous sibling before the first child is the last child.
        if (compositeIndex == 0) {
            return siblings.get(siblings.size() - 1);
        } else {
            return siblings.get(compositeIndex - 1);
        }
    }
}
