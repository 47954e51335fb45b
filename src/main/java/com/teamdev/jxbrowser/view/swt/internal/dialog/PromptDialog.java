/*
 * Asks the user for one line of text. The builder requires an initial text before createDialog.
 * The constructor stores it in enteredText, createContents puts it into a Text field under the
 * message, and a modify listener copies every edit back into enteredText. userInput returns that
 * string, which stays readable after the shell is disposed, so callers can read it from button
 * callbacks or after open returns.
 */
package com.teamdev.jxbrowser.view.swt.internal.dialog;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * An SWT dialog with a message label and an editable {@link Text} field.
 */

public final class PromptDialog extends SwtDialog<PromptDialog> {
    /**
     * Exists only while the dialog shell is open; it is created in createContents.
     */
    private Text inputField;

    /**
     * Holds the initial text until the field exists, then mirrors the field's content.
     */
    private String enteredText;

    public static PromptDialog.Builder newBuilder(Shell parent, String message) {
        return new Builder(parent, message);
    }

    private PromptDialog(PromptDialog.Builder builder) {
        super(builder);
        enteredText = builder.initialText;
    }

    @Override
    protected Composite createContents(Composite parent) {
        Composite result = new Composite(parent, SWT.NONE);

        RowLayout layout = new RowLayout(SWT.VERTICAL);
        // With pack off, every child gets the size of the largest one, so the message label shares
        // the field's 300-pixel width.
        layout.pack = false;
        result.setLayout(layout);

        putDisplayedMessage(result);

        inputField = new Text(result, SWT.BORDER);
        // Registered before setText, so the initial fill also passes through the listener;
        // enteredText starts equal to the initial text either way.
        inputField.addModifyListener(e -> enteredText = inputField.getText());
        inputField.setText(enteredText);

        RowData data = new RowData();
        data.width = 300;
        inputField.setLayoutData(data);

        return result;
    }

    @Override
    protected PromptDialog self() {
        return this;
    }

    public String userInput() {
        return enteredText;
    }

    public static final class Builder extends SwtDialog.SwtDialogBuilder<PromptDialog, Builder> {

        private String initialText;

        private Builder(Shell parent, String message) {
            super(parent, message);
        }

        public Builder initialText(String initialText) {
            this.initialText = Preconditions.checkNotNull(initialText);
            return self();
        }

        @Override
        protected PromptDialog createDialog() {
            // Fails with a NullPointerException if initialText was never called; initialText
            // itself already rejects null.
            Preconditions.checkNotNull(initialText, "The initial text is required for the prompt dialog.");
            return new PromptDialog(this);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
