/*
 * Tests GtkVersion detection and the native window lookups of GtkLibrary and XWindowId. The first
 * test sets the version system property to a 3.x value, then a 4.x value, then clears it, and
 * finally puts back any value it found. The second builds controls in a temporary shell and checks
 * which ones are refused.
 */
package com.teamdev.jxbrowser.view.swt.internal.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.teamdev.jxbrowser.view.swt.Ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class GtkRulesTest {

    private static final String VERSION = "org.eclipse.swt.internal.gtk.version";

    @Test
    void detectsTheGtkVersionFromThePropertyThenTheClassPath() {
        // Saved so the finally block can restore a value set for the run; null means none was set.
        String version = System.getProperty(VERSION);
        try {
            System.setProperty(VERSION, "3.24.41");
            assertEquals(GtkVersion.GTK_3, GtkVersion.detect());
            System.setProperty(VERSION, "4.14.2");
            // A 4.x version makes detect throw rather than return a constant.
            assertThrows(IllegalStateException.class, GtkVersion::detect);
            System.clearProperty(VERSION);
            // With no property set, detect still yields GTK_3.
            assertEquals(GtkVersion.GTK_3, GtkVersion.detect());
        } finally {
            if (version != null) {
                System.setProperty(VERSION, version);
            }
        }
    }

    @Test
    void refusesControlsWithoutTheirNativeWindow() {
        Shell shell = new Shell(Ui.display());
        try {
            Composite plain = new Composite(shell, SWT.NONE);
            assertThrows(IllegalArgumentException.class,
                         () -> GtkLibrary.instance().socketHandle(plain));
            Button button = new Button(shell, SWT.PUSH);
            // A push button yields IllegalStateException from findWindowId, while the shell below
            // gets the same id that xWindow returns.
            assertThrows(IllegalStateException.class,
                         () -> new XWindowId().findWindowId(button));
            // A shell, though a composite too, has its own X window.
            assertEquals(GtkLibrary.instance().xWindow(shell), new XWindowId().findWindowId(shell));
        } finally {
            // Disposing the shell also disposes the composite and button created in it.
            shell.dispose();
        }
    }
}
