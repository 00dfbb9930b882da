/*
 * Holds a single NewLocationBean location behind a plain getter and setter.
 */
package rendatro.cn.network.maps.bean;

public class NewGeometryBean {

    private NewLocationBean location;

    public NewLocationBean getLocation() {
        return location;
    }

    public void setLocation(NewLocationBean location) {
        this.location = location;
    }
}
