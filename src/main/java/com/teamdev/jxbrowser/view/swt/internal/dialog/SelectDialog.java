/*
 * Lets the user pick one string from a read-only drop-down. The builder accumulates items in order
 * across addAllItems calls, the constructor freezes them, and createContents fills a Combo under
 * the message. A selection listener records the chosen index, which selectedIndex reports. The
 * index refers to the position in the combined item list and stays -1 when nothing was picked.
 */
package com.teamdev.jxbrowser.view.swt.internal.dialog;

import com.teamdev.jxbrowser.deps.com.google.common.collect.ImmutableList;

import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * An SWT dialog with a message label and a {@link Combo} selector.
 */

public final class SelectDialog extends SwtDialog<SelectDialog> {

    private final Iterable<String> items;
    private int selectedIndex;

    public static Builder newBuilder(Shell parent, String message) {
        return new Builder(parent, message);
    }

    private SelectDialog(Builder builder) {
        super(builder);
        items = builder.items.build();
        // -1 means no selection, so a dialog closed without a pick reports -1.
        selectedIndex = -1;
    }

    @Override
    protected Composite createContents(Composite parent) {
        Composite result = new Composite(parent, SWT.NONE);

        RowLayout layout = new RowLayout(SWT.VERTICAL);
        result.setLayout(layout);
        // Setting pack after setLayout still takes effect, because the layout is only read when
        // the shell is packed in open.
        layout.pack = false;

        putDisplayedMessage(result);

        Combo combo = new Combo(result, SWT.DROP_DOWN | SWT.READ_ONLY);

        combo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Stores the position, not the text; for items a, b, c, picking c stores 2.
                selectedIndex = combo.getSelectionIndex();
            }
        });

        // Adding items does not fire selection events and preselects nothing, so the index stays
        // -1 until the user picks.
        items.forEach(combo::add);
        return result;
    }

    @Override
    protected SelectDialog self() {
        return this;
    }

    public int selectedIndex() {
        return selectedIndex;
    }

    public static final class Builder extends SwtDialog.SwtDialogBuilder<SelectDialog, Builder> {

        private final ImmutableList.Builder<String> items = ImmutableList.builder();

        private Builder(Shell parent, String message) {
            super(parent, message);
        }

        public Builder addAllItems(Collection<String> items) {
            // Appends in order and keeps duplicates; repeated calls extend the same list.
            this.items.addAll(items);
            return self();
        }

        @Override
        public SelectDialog createDialog() {
            return new SelectDialog(this);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
