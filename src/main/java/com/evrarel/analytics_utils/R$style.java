/*
 * Empty final class with no members; its private constructor blocks instantiation.
 */
package com.evrarel.analytics_utils;

public final class R$style {
    private R$style() {
    }
}
