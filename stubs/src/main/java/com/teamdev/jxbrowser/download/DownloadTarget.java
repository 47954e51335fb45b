/*
 * Stand-in for the browser core (not the real implementation): where a download goes.
 */
package com.teamdev.jxbrowser.download;

import com.google.common.base.Preconditions;

/**
 * The target of a download.
 */
public final class DownloadTarget {

    private final String suggestedFileName;

    private DownloadTarget(String suggestedFileName) {
        this.suggestedFileName = suggestedFileName;
    }

    /**
     * Creates a target with the given suggested file name.
     */
    public static DownloadTarget of(String suggestedFileName) {
        return new DownloadTarget(Preconditions.checkNotNull(suggestedFileName));
    }

    /**
     * The file name the server suggests.
     */
    public String suggestedFileName() {
        return suggestedFileName;
    }
}
