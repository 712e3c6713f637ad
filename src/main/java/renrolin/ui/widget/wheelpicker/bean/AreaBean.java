package renrolin.ui.widget.wheelpicker.bean;

import java.util.List;

/**
 * One province of the address picker, read with Gson from the province.json asset: its name,
 * its cities, and for each city the names of its areas.
 */
public class AreaBean {

    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    /** The text the first wheel shows. */
    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
