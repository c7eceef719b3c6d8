/*
 * An immutable name and value of one form field.
 */
package app.http.core.param;

public class FormParam {
    public final String name;
    public final String value;

    public FormParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
