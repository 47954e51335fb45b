/*
 * Reads the private view field of Control, a cocoa id wrapper, and then the id field of that
 * wrapper, which is returned as the NSView pointer.
 */
package com.teamdev.jxbrowser.view.swt.internal.platform;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.internal.reflect.Classes;
import com.teamdev.jxbrowser.internal.reflect.Fields;
import com.teamdev.jxbrowser.os.Environment;

import java.lang.reflect.Field;

import org.eclipse.swt.widgets.Control;

/**
 * Obtains an {@code NSView} pointer to the SWT Control.
 */
final class NsViewId implements WindowIdAlgorithm {

    @Override
    public long findWindowId(Control control) {
        Preconditions.checkState(Environment.isMac());
        Field viewField = Fields.declaredField(Control.class, "view");
        Object nsView = Fields.value(control, viewField);
        // The id class is looked up by name rather than referenced directly.
        Class<?> idClazz = Classes.forName("org.eclipse.swt.internal.cocoa.id");
        Field idField = Fields.declaredField(idClazz, "id");
        return (Long) Fields.value(nsView, idField);
    }
}
