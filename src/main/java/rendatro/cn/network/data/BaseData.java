/*
 * Empty base class through which subclasses become Serializable.
 */
package rendatro.cn.network.data;

import java.io.Serializable;

public class BaseData implements Serializable {

}
