package rendatro.cn.widget;

/**
 * Entries of the long-press option menus (WeChatPopMenu).
 */
public class PopupWindowList {

    /** One menu option: the id the click handler switches on, and the shown name. */
    public static class PopupBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
