/*
 * Empty final class with no members; its private constructor blocks instantiation.
 */
package com.evrarel.display_cutout;

public final class R$drawable {
    private R$drawable() {
    }
}
