/*
 * Stand-in for the browser core (not the real implementation): a native key event message.
 */
package com.teamdev.jxbrowser.ui.event.internal.rpc;

import static com.google.common.base.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.ui.event.InputEvent;

/**
 * A key event as the operating system reported it. Only the part of the current OS is set; the
 * others are empty default instances.
 */
public final class NativeKeyEvent implements InputEvent {

    private final WinKey winKey;
    private final MacKey macKey;
    private final LinuxKey linuxKey;

    private NativeKeyEvent(Builder b) {
        this.winKey = b.winKey;
        this.macKey = b.macKey;
        this.linuxKey = b.linuxKey;
    }

    /** Creates a builder with empty key data. */
    public static Builder newBuilder() {
        return new Builder();
    }

    /** The Windows key data. */
    public WinKey getWinKey() {
        return winKey;
    }

    /** The macOS key data. */
    public MacKey getMacKey() {
        return macKey;
    }

    /** The Linux key data. */
    public LinuxKey getLinuxKey() {
        return linuxKey;
    }

    /** A builder of {@link NativeKeyEvent}. */
    public static final class Builder {

        private WinKey winKey = WinKey.newBuilder().build();
        private MacKey macKey = MacKey.newBuilder().build();
        private LinuxKey linuxKey = LinuxKey.newBuilder().build();

        private Builder() {}

        /** Sets the Windows key data. */
        public Builder setWinKey(WinKey value) {
            winKey = checkNotNull(value);
            return this;
        }

        /** Sets the macOS key data. */
        public Builder setMacKey(MacKey value) {
            macKey = checkNotNull(value);
            return this;
        }

        /** Sets the Linux key data. */
        public Builder setLinuxKey(LinuxKey value) {
            linuxKey = checkNotNull(value);
            return this;
        }

        /** Creates the event. */
        public NativeKeyEvent build() {
            return new NativeKeyEvent(this);
        }
    }

    /** Windows key data: the message's WPARAM (0x0D is Enter). */
    public static final class WinKey {

        private final long wParam;

        private WinKey(long wParam) {
            this.wParam = wParam;
        }

        /** Creates a builder with WPARAM 0. */
        public static Builder newBuilder() {
            return new Builder();
        }

        /** The WPARAM of the key message. */
        public long getWParam() {
            return wParam;
        }

        /** A builder of {@link WinKey}. */
        public static final class Builder {

            private long wParam;

            private Builder() {}

            /** Sets the WPARAM. */
            public Builder setWParam(long value) {
                wParam = value;
                return this;
            }

            /** Creates the key data. */
            public WinKey build() {
                return new WinKey(wParam);
            }
        }
    }

    /** macOS key data: the virtual key code (0x24 is Return). */
    public static final class MacKey {

        private final int keyCode;

        private MacKey(int keyCode) {
            this.keyCode = keyCode;
        }

        /** Creates a builder with key code 0. */
        public static Builder newBuilder() {
            return new Builder();
        }

        /** The virtual key code. */
        public int getKeyCode() {
            return keyCode;
        }

        /** A builder of {@link MacKey}. */
        public static final class Builder {

            private int keyCode;

            private Builder() {}

            /** Sets the virtual key code. */
            public Builder setKeyCode(int value) {
                keyCode = value;
                return this;
            }

            /** Creates the key data. */
            public MacKey build() {
                return new MacKey(keyCode);
            }
        }
    }

    /** Linux key data: the X key code (0x24 is Return). */
    public static final class LinuxKey {

        private final int keyCode;

        private LinuxKey(int keyCode) {
            this.keyCode = keyCode;
        }

        /** Creates a builder with key code 0. */
        public static Builder newBuilder() {
            return new Builder();
        }

        /** The X key code. */
        public int getKeyCode() {
            return keyCode;
        }

        /** A builder of {@link LinuxKey}. */
        public static final class Builder {

            private int keyCode;

            private Builder() {}

            /** Sets the X key code. */
            public Builder setKeyCode(int value) {
                keyCode = value;
                return this;
            }

            /** Creates the key data. */
            public LinuxKey build() {
                return new LinuxKey(keyCode);
            }
        }
    }
}
