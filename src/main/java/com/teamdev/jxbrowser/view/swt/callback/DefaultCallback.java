/*
 * Base class for the SWT default callbacks: each one keeps, through WidgetHolder, the BrowserView
 * it was created for.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.view.WidgetHolder;
import com.teamdev.jxbrowser.view.swt.BrowserView;

/**
 * {@link BrowserView} callback.
 */
public abstract class DefaultCallback extends WidgetHolder<BrowserView> {

    protected DefaultCallback(BrowserView parent) {
        super(parent);
    }
}
