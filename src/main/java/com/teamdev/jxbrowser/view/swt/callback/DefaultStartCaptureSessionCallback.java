package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.StartCaptureSessionCallback;

/**
 * Displays a dialog to select the screen or a window to capture.
 *
 * @see StartCaptureSessionCallback
 */
public class DefaultStartCaptureSessionCallback implements StartCaptureSessionCallback {

    @Override
    public void on(Params params, Action tell) {
        // The browser shows its own source selection dialog.
        tell.showSelectSourceDialog();
    }
}
