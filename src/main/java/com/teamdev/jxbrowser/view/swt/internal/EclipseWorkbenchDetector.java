/*
 * Decides whether a composite sits inside an Eclipse workbench part by walking up its parents. It
 * looks for the first ancestor that is an anonymous class declared inside a class named
 * ContributedPartRenderer.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import java.util.Optional;

import org.eclipse.swt.widgets.Composite;

/**
 * Detects whether the {@link BrowserComposite} is located within
 * an Eclipse workbench.
 */
final class EclipseWorkbenchDetector {

    /** The simple name of a parent class of a <em>contributed part renderer</em>. */
    private static final String CONTRIBUTED_PART_RENDERER = "ContributedPartRenderer";

    private EclipseWorkbenchDetector() {
    }

    static boolean inEclipseWorkbench(Composite composite) {
        return findContributedPartRenderer(composite).isPresent();
    }

    static Optional<Composite> findContributedPartRenderer(Composite composite) {
        Composite parent = composite.getParent();
        // The walk starts at the parent, never at the composite itself, and ends at the first
        // ancestor whose getParent returns null.
        while (parent != null) {
            Class<? extends Composite> parentClass = parent.getClass();
            if (isPartRenderer(parentClass)) {
                return Optional.of(parent);
            }
            parent = parent.getParent();
        }
        return Optional.empty();
    }

    private static boolean isPartRenderer(Class<?> parentClass) {
        // Only the enclosing class's simple name is compared, so a ContributedPartRenderer in any
        // package matches.
        return parentClass.isAnonymousClass()
                && parentClass.getEnclosingClass()
                              .getSimpleName()
                              .equals(CONTRIBUTED_PART_RENDERER);
    }
}
