/*
 * Holds mutable text rendering settings for mode, case and alignment. The constructor calls reset,
 * so every new instance starts at the default mode, lowercase and the default alignment.
 */
package ui.text;

public final class TextOptions
{
    private TextMode mode;
    private TextCase textCase;
    private TextAlignment alignment;

    public TextOptions()
    {
        reset();
    }

    public TextCase getTextCase()
    {
        return textCase;
    }

    public TextAlignment getAlignment()
    {
        return alignment;
    }

    public TextMode getMode()
    {
        return mode;
    }

    /**
     * Overwrites all three settings, so calling it also returns a reused instance to its starting
     * state.
     */
    public void reset()
    {
        mode = TextMode.DEFAULT;
        textCase = TextCase.LOWERCASE;
        alignment = TextAlignment.DEFAULT;
    }

    public void setTextCase(TextCase textCase)
    {
        this.textCase = textCase;
    }

    public void setAlignment(TextAlignment alignment)
    {
        this.alignment = alignment;
    }

    public void setMode(TextMode mode)
    {
        this.mode = mode;
    }
}
