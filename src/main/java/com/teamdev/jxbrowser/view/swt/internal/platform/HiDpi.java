package com.teamdev.jxbrowser.view.swt.internal.platform;

/**
 * Provides methods to determine HiDpi properties of the applications using SWT Widget toolkit.
 */
public final class HiDpi {

    /**
     * SWT AUTO-SCALE property.
     */
    private static final String SWT_AUTO_SCALE_PROPERTY = "swt.autoScale";

    private HiDpi() {
        //no instances
    }

    /**
     * Checks whether the application is considered to run in a HiDPI environment according to the
     * value of the `swt.autoScale` system property.
     *
     * @return {@code true} if the property is set to any value other than {@code "false"},
     * {@code false} otherwise
     */
    public static boolean isPlatformDpiAware() {
        final String autoScalePropertyValue = System.getProperty(SWT_AUTO_SCALE_PROPERTY);
        // Missing property means not DPI aware; any value other than exactly "false", even "true"
        // or "", means aware. The comparison is case-sensitive, so "FALSE" counts as aware.
        return autoScalePropertyValue != null && !autoScalePropertyValue.equals("false");
    }
}
