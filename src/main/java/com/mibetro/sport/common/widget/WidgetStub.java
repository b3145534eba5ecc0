/*
 * Empty class with package access and no fields or methods.
 */
package com.mibetro.sport.common.widget;

class WidgetStub {
}
