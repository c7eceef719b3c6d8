/*
 * Serializable address region that holds a code, a display name and a letter.
 */
package d.f.a.address;

import java.io.Serializable;

public class Region implements Serializable {
    public static final long serialVersionUID = -4329718941064879547L;
    public String code;
    public String name;
    public String letter;

    public String getLetter() {
        return letter;
    }
}
