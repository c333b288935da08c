package com.fensatec.notifier;

/**
 * Kept by FNNotifierMgr for the game's life switch.
 */
public interface FNSwitchLifeNotifier {
}
