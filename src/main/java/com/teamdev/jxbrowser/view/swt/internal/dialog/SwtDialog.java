/*
 * Base for modal SWT dialogs built through fluent builders. The builder gathers the owner, the
 * message and the buttons, each button tied to a key code. open creates an application-modal
 * shell, lets the subclass fill the contents, adds one push button per action, and runs an event
 * loop until the shell is disposed, so open blocks. Choosing a button or its key sets
 * actionSelected, runs the callback with the concrete dialog, and closes the shell; closing any
 * other way runs the default callback instead.
 */
package com.teamdev.jxbrowser.view.swt.internal.dialog;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.deps.com.google.common.collect.ImmutableMap;
import com.teamdev.jxbrowser.internal.string.StringPreconditions;
import com.teamdev.jxbrowser.ui.internal.Action;
import com.teamdev.jxbrowser.ui.internal.DefaultDialog;

import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public abstract class SwtDialog<D extends SwtDialog<D>> extends DefaultDialog<D> {

    /**
     * Built once from the builder; ImmutableMap.Builder.build throws if two buttons were given the
     * same key code, so such a dialog fails at construction.
     */
    private final Map<Integer, Consumer<D>> keyCodesToCallbacks;
    private final Shell owner;

    SwtDialog(SwtDialogBuilder<D, ?> builder) {
        super(builder);
        owner = builder.owner.getShell();
        keyCodesToCallbacks = builder.keyCodesToCallbacks.build();
    }

    protected abstract Composite createContents(Composite parent);

    public final void open() {
        Shell shell = new Shell(owner, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        shell.setText(title);
        shell.setLayout(new GridLayout());
        initContents(shell);
        initButtonPanel(shell);
        KeyAdapter keys = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // keyCode is boxed for the lookup; a button registered with SWT.CR, for example,
                // fires when Enter is pressed.
                Consumer<D> callback = keyCodesToCallbacks.get(e.keyCode);
                if (callback != null) {
                    // Set before close so the Close listener sees it and skips the default
                    // callback.
                    actionSelected = true;
                    callback.accept(self());
                    shell.close();
                }
            }
        };
        // Key presses go to the focused control, not the shell; Enter and Escape come up to the
        // shell as traversal.
        shell.addKeyListener(keys);
        // TraverseEvent extends KeyEvent, so the same handler reads its keyCode.
        shell.addTraverseListener(keys::keyPressed);
        // Close fires for button, key and window-frame closes alike; only the last leaves
        // actionSelected false.
        shell.addListener(SWT.Close, e -> {
            if (!actionSelected) {
                defaultCallback.run();
            }
        });
        // Packing must come before centering, because centerShell uses the shell's computed size.
        shell.pack();
        centerShell(shell);
        shell.open();
        Display display = owner.getDisplay();
        // Nested event loop; open returns only after close has disposed the shell.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    private void centerShell(Shell shell) {
        Rectangle parentSize = shell.getParent().getBounds();
        Rectangle shellSize = shell.getBounds();

        // Example: a parent at x 100 with width 800 and a shell width of 300 give (800 - 300) / 2
        // + 100 = 350.
        int x = (parentSize.width - shellSize.width) / 2 + parentSize.x;
        int y = (parentSize.height - shellSize.height) / 2 + parentSize.y;
        shell.setLocation(new Point(x, y));
    }

    private void initContents(Shell shell) {
        Composite contents = createContents(shell);
        GridData data = new GridData();
        data.horizontalSpan = 2;
        contents.setLayoutData(data);
    }

    private void initButtonPanel(Shell shell) {
        Composite buttonPanel = new Composite(shell, SWT.NONE);
        // Puts the button panel at the end of its grid cell, below the contents.
        buttonPanel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        buttonPanel.setLayout(new RowLayout());

        for (Action<D> action : actions) {
            Button button = new Button(buttonPanel, SWT.PUSH);
            button.setText(action.label());
            button.addListener(SWT.Selection, event -> {
                // Same order as the key handler: mark the selection first, then run the callback,
                // then close.
                actionSelected = true;
                action.callback().accept(self());
                shell.close();
            });
        }
    }

    /**
     * Subclasses call this from createContents wherever the message label should appear in their
     * layout.
     */
    final void putDisplayedMessage(Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(message);
    }

    abstract static class SwtDialogBuilder<D extends SwtDialog<D>, B extends SwtDialogBuilder<D, B>>
            extends DefaultDialog.Builder<D, B> {
        private final Shell owner;
        private final ImmutableMap.Builder<Integer, Consumer<D>> keyCodesToCallbacks;

        SwtDialogBuilder(Shell owner, String message) {
            super(message);
            // Checked after super(message) because the constructor call must come first.
            StringPreconditions.checkNotNullEmptyOrBlank(message);
            this.owner = Preconditions.checkNotNull(owner);
            keyCodesToCallbacks = ImmutableMap.builder();
        }

        /**
         * Registers the key binding here and the button through the parent builder, so both use
         * the same callback object.
         */
        public B addButton(String label, Consumer<D> callback, int keyCode) {
            Preconditions.checkNotNull(callback);
            StringPreconditions.checkNotNullEmptyOrBlank(label);
            keyCodesToCallbacks.put(keyCode, callback);
            return super.addButton(label, callback);
        }

        public B addButton(String label, Runnable callback, int keyCode) {
            Preconditions.checkNotNull(callback);
            StringPreconditions.checkNotNullEmptyOrBlank(label);
            // Adapts the Runnable to a Consumer that ignores the dialog, then reuses the checks
            // and registration above.
            return addButton(label, ignored -> callback.run(), keyCode);
        }
    }
}
