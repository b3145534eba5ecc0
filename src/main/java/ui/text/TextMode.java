/*
 * Single-constant enum: DEFAULT is the only text mode value it offers.
 */
package ui.text;

public enum TextMode
{
    DEFAULT
}
