/*
 * Empty final class with no members; its private constructor blocks instantiation.
 */
package com.evrarel.app_utils;

public final class R$drawable {
    private R$drawable() {
    }
}
