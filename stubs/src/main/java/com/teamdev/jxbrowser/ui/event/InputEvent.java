/*
 * Stand-in for the browser core (not the real implementation): the common type of input events.
 */
package com.teamdev.jxbrowser.ui.event;

/**
 * An input event that a view dispatches to the browser's widget.
 */
public interface InputEvent {
}
