/*
 * Empty final class with no members; its private constructor blocks instantiation.
 */
package com.evrarel.particle_system;

public final class R$integer {
    private R$integer() {
    }
}
