/**
 * Treats all parameters in this package as non-null by default.
 */
@ParametersAreNonnullByDefault
package com.teamdev.jxbrowser.view.swt;

import javax.annotation.ParametersAreNonnullByDefault;
