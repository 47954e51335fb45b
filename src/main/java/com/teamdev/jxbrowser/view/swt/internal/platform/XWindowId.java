/*
 * Returns the X window of a Shell through GtkLibrary, and for other Composites the value of their
 * embeddedHandle field.
 */
package com.teamdev.jxbrowser.view.swt.internal.platform;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.internal.reflect.Fields;
import com.teamdev.jxbrowser.os.Environment;

import java.lang.reflect.Field;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Obtains an {@code XWindow} pointer to the SWT Control.
 */

final class XWindowId implements WindowIdAlgorithm {

    @Override
    public long findWindowId(Control control) {
        Preconditions.checkState(Environment.isLinux());

        // Shell is tested first because a Shell is also a Composite; in the other order, shells
        // would take the embeddedHandle path.
        if (control instanceof Shell) {
            return shellHandle((Shell) control);
        }

        if (control instanceof Composite) {
            return embeddedHandle(control);
        }

        // A Control that is not a Composite has neither path, so it is rejected here.
        throw new IllegalStateException("Failed to find SWT control X Window handle");
    }

    private long shellHandle(Shell shell) {
        return GtkLibrary.instance().xWindow(shell);
    }

    private long embeddedHandle(Control control) {
        Field field = Fields.declaredField(Composite.class, "embeddedHandle");
        return (Long) Fields.value(control, field);
    }
}
