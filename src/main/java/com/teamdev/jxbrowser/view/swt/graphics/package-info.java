/**
 * Treats every parameter in this package as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package com.teamdev.jxbrowser.view.swt.graphics;

import javax.annotation.ParametersAreNonnullByDefault;
