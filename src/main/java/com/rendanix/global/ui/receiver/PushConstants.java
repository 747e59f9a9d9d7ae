/*
 * Empty final class; it declares no fields, constants or methods.
 */
package com.rendanix.global.ui.receiver;

public final class PushConstants {
}
