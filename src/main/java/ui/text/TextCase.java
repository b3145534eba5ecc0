/*
 * Defines uppercase and lowercase case constants; subclasses may add more through the protected
 * constructor.
 */
package ui.text;

public class TextCase {
    public static final TextCase UPPERCASE = new TextCase("UPPERCASE");
    public static final TextCase LOWERCASE = new TextCase("LOWERCASE");

    protected TextCase(String label)
    {
        setLabel(label);
    }

    protected void setLabel(String label)
    {

    }
}
