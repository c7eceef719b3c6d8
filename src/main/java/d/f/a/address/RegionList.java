/*
 * Serializable container for the province, city and district region lists; the address picker
 * replaces the city and district lists as levels are chosen.
 */
package d.f.a.address;

import java.io.Serializable;
import java.util.List;

public class RegionList  implements Serializable {
    public static final long serialVersionUID = 2800699793491910859L;
    public List<Region> provinces;
    public List<Region> cities;
    public List<Region> districts;

    public List<Region> getCities() {
        return cities;
    }

    public List<Region> getDistricts() {
        return districts;
    }
}
