/*
 * A Kotlin declaration container that also exposes its backing Java class.
 */
package kotlin.jvm.internal

import kotlin.reflect.KDeclarationContainer

interface ClassBasedDeclarationContainer : KDeclarationContainer {

    val jClass: Class<*>
}
