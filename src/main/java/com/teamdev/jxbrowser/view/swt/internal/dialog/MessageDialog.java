/*
 * Builds a modal message box. The builder collects the owner shell, message and buttons, and
 * createDialog produces the dialog. SwtDialog.open later calls createContents, which lays out an
 * information icon followed by the message in one row. The self methods return the concrete types,
 * so inherited fluent builder calls and button callbacks keep the MessageDialog type.
 */
package com.teamdev.jxbrowser.view.swt.internal.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * An SWT dialog that displays a text message next to an information icon.
 */

public final class MessageDialog extends SwtDialog<MessageDialog> {

    public static Builder newBuilder(Shell parent, String message) {
        return new Builder(parent, message);
    }

    private MessageDialog(MessageDialog.Builder builder) {
        super(builder);
    }

    @Override
    protected Composite createContents(Composite parent) {
        Composite result = new Composite(parent, SWT.NONE);
        RowLayout layout = new RowLayout(SWT.HORIZONTAL);
        // Centers the icon and the message label vertically within the row, so text next to a
        // taller icon is not top-aligned.
        layout.center = true;
        result.setLayout(layout);

        Label image = new Label(result, SWT.NONE);
        // System images belong to the Display, so the label only borrows this one and nothing here
        // disposes it.
        image.setImage(parent.getDisplay().getSystemImage(SWT.ICON_INFORMATION));

        putDisplayedMessage(result);
        return result;
    }

    @Override
    protected MessageDialog self() {
        return this;
    }

    public static final class Builder extends SwtDialogBuilder<MessageDialog, Builder> {

        private Builder(Shell parent, String message) {
            super(parent, message);
        }

        @Override
        protected MessageDialog createDialog() {
            return new MessageDialog(this);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
