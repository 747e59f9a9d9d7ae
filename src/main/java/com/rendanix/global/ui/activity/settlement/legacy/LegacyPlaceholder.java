/*
 * Empty, final, deprecated class with no members or behavior.
 */
package com.rendanix.global.ui.activity.settlement.legacy;

@Deprecated
public final class LegacyPlaceholder {
}
