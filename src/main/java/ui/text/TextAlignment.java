/*
 * Single-constant enum: DEFAULT is the only alignment value it offers.
 */
package ui.text;

public enum TextAlignment
{
    DEFAULT
}
