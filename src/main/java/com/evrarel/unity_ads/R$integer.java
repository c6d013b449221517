/*
 * Empty final class with no members; its private constructor blocks instantiation.
 */
package com.evrarel.unity_ads;

public final class R$integer {
    private R$integer() {
    }
}
