/*
 * Stand-in for the browser core (not the real implementation): a download.
 */
package com.teamdev.jxbrowser.download;

import com.google.common.base.Preconditions;

/**
 * A file download.
 */
public final class Download {

    private final DownloadTarget target;

    private Download(DownloadTarget target) {
        this.target = target;
    }

    /**
     * Creates a download to the given target.
     */
    public static Download of(DownloadTarget target) {
        return new Download(Preconditions.checkNotNull(target));
    }

    /**
     * The target of the download.
     */
    public DownloadTarget target() {
        return target;
    }
}
