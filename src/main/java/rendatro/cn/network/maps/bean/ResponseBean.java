/*
 * Holds a Serializable pair of fields, an array of NewVenueBean venues and a confident flag, with
 * plain accessors and a toString.
 */
package rendatro.cn.network.maps.bean;

import java.io.Serializable;

public class ResponseBean implements Serializable {
    private NewVenueBean venues[];

    private boolean confident;

    public NewVenueBean[] getVenues() {
        return venues;
    }
    public void setVenues(NewVenueBean[] venues) {
        this.venues = venues;
    }
    public boolean isConfident() {
        return confident;
    }

    public void setConfident(boolean confident) {
        this.confident = confident;
    }

    /**
     * The array is concatenated directly, so the text shows its default Object form rather than
     * the listed elements.
     */
    @Override
    public String toString() {
        return "ResponseBean{" +
                "venues=" + venues +
                ", confident=" + confident +
                '}';
    }
}
