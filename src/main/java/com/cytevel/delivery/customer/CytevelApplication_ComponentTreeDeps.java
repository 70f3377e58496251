/*
 * Declares an empty final class that has no fields or methods.
 */
package com.cytevel.delivery.customer;

public final class CytevelApplication_ComponentTreeDeps {
}
