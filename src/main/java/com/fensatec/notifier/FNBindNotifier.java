package com.fensatec.notifier;

/**
 * Kept by FNNotifierMgr for an account bind the game asks for.
 */
public interface FNBindNotifier {
}
