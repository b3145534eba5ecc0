/*
 * Empty final class with package access and no members.
 */
package com.mibetro.sport.common.widget;

final class WidgetPlaceholder {

}
