package com.teamdev.jxbrowser.view.swt.internal.platform;

import com.teamdev.jxbrowser.internal.reflect.Classes;

import java.util.Optional;

/**
 * The enumeration of supported GTK versions.
 */

enum GtkVersion {

    GTK_3;

    /**
     * Detects GTK version.
     *
     * @return detected GTK version
     */
    public static GtkVersion detect() {
        // The system property wins; the class path is consulted only when the property is absent.
        return extractVersionFromProperty()
                .orElseGet(GtkVersion::fromClassPath);
    }

    private static GtkVersion fromClassPath() {
        // Any SWT with the gtk.GTK class counts as GTK 3, since no other version is supported.
        if (Classes.exists("org.eclipse.swt.internal.gtk.GTK")) {
            return GTK_3;
        }
        throw new IllegalStateException("Failed to detect the GTK version");
    }

    /**
     * Detects the version from the `org.eclipse.swt.internal.gtk.version` system property,
     * if it is set.
     *
     * @return GTK version from SWT property, or an empty {@code Optional} if no such property exists
     */
    private static Optional<GtkVersion> extractVersionFromProperty() {
        String versionProperty = System.getProperty("org.eclipse.swt.internal.gtk.version");
        if (versionProperty != null) {
            // Only the leading character is checked, so "3.24" and "3" both map to GTK_3.
            if (versionProperty.startsWith("3")) {
                return Optional.of(GTK_3);
            }
            // A set but non-3 value fails here and never falls back to the class path.
            throw new IllegalStateException("SWT uses unsupported GTK version: "
                                                    + versionProperty);
        }
        return Optional.empty();
    }
}
