package com.alvaria.hitech.revolutionlauncher.components.action;

/**
 * An action that a theme page hands to its host.
 */
public interface ActionCallback {
}
