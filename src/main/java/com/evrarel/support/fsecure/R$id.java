/*
 * Empty final class with no members; its private constructor blocks instantiation.
 */
package com.evrarel.support.fsecure;

public final class R$id {
    private R$id() {
    }
}
