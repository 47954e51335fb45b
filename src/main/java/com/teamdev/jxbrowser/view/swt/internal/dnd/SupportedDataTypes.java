/*
 * A fixed registry of six drag-and-drop data types that builds the SWT Transfer arrays to offer.
 * supportedTransfers returns every transfer. findTransfers returns only those whose type is
 * present in a given DropData, and falls back to EmptyDataTransfer so the result is never empty.
 */
package com.teamdev.jxbrowser.view.swt.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.deps.com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.function.Predicate;

import org.eclipse.swt.dnd.Transfer;

final class SupportedDataTypes {

    /**
     * List order fixes the order of transfers in every returned array; the list is immutable and
     * shared by all callers.
     */
    private static final List<DataType<?, ?>> dataTypes = ImmutableList.of(new EmptyDataType(),
                                                                            new CustomDataType(),
                                                                            new TextDataType(),
                                                                            new FileListDataType(),
                                                                            new HtmlDataType(),
                                                                            new UrlDataType());

    private SupportedDataTypes() {
    }

    static List<DataType<? extends Transfer, ?>> supportedTypes() {
        // The raw cast only changes the declared element type; callers get the same immutable
        // list, and ImmutableList throws on any attempt to modify it.
        return (List) dataTypes;
    }

    static Transfer[] supportedTransfers() {
        return asTransfers(dataType -> true);
    }

    static Transfer[] findTransfers(final DropData data) {
        final Transfer[] transfers = asTransfers(dataType -> dataType.isPresentedIn(data));
        // Example: DropData holding only text yields {TextTransfer}; DropData holding nothing
        // yields {EmptyDataTransfer}, since EmptyDataType itself never matches the filter.
        if (transfers.length != 0) {
            return transfers;
        }
        return new Transfer[] { EmptyDataTransfer.getInstance() };
    }

    private static Transfer[] asTransfers(final Predicate<DataType<?, ?>> filter) {
        // Filtering keeps registry order, so text comes before files, HTML and URL whenever
        // several are present.
        return dataTypes.stream()
                        .filter(filter)
                        .map(DataType::transfer)
                        .toArray(Transfer[]::new);
    }
}
