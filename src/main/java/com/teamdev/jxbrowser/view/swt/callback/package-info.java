/**
 * Treats every method parameter in this package as non-null by default.
 */
@ParametersAreNonnullByDefault
package com.teamdev.jxbrowser.view.swt.callback;

import javax.annotation.ParametersAreNonnullByDefault;
