/*
 * Returns the Windows HWND of an SWT Control by reading the private handle field declared on
 * Control.
 */
package com.teamdev.jxbrowser.view.swt.internal.platform;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.internal.reflect.Fields;
import com.teamdev.jxbrowser.os.Environment;

import java.lang.reflect.Field;

import org.eclipse.swt.widgets.Control;

/**
 * Obtains a {@code HWND} handle of an SWT Control on Windows.
 */

final class Hwnd implements WindowIdAlgorithm {

    @Override
    public long findWindowId(Control control) {
        // Throws IllegalStateException on any other OS, because the field is read as an HWND only
        // here.
        Preconditions.checkState(Environment.isWindows());
        Field field = Fields.declaredField(Control.class, "handle");
        return Fields.longValue(control, field);
    }
}
