/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.rendanix.global.ui.activity;

public class ActivityPlaceholder {
}
