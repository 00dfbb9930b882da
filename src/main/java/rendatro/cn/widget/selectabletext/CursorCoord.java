/*
 * Plain mutable holder of three public int coordinates: x, topY and buttomY.
 */
package rendatro.cn.widget.selectabletext;

public class CursorCoord {
    public int x;
    public int topY;
    public int buttomY;
}
