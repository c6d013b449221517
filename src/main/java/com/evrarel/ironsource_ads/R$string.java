/*
 * Empty final class with no members; its private constructor blocks instantiation.
 */
package com.evrarel.ironsource_ads;

public final class R$string {
    private R$string() {
    }
}
