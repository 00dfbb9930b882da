/*
 * Holds a type code, its display name and a total amount stored as a double.
 */
package rendatro.cn.model.bean.common;

public class PwBean {
        private double totalAmount;
        private String skTypeName;
        private int skType;

        /**
         * Argument order is type, name, amount, which differs from the field order above.
         */
        public PwBean(int skType, String skTypeName, double totalAmount) {
            this.skType = skType;
            this.skTypeName = skTypeName;
            this.totalAmount = totalAmount;
        }

        public int getSkType() {
            return skType;
        }

        public void setSkType(int skType) {
            this.skType = skType;
        }

        public String getSkTypeName() {
            return skTypeName;
        }

        public void setSkTypeName(String skTypeName) {
            this.skTypeName = skTypeName;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }
    }
