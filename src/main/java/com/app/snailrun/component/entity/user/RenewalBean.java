package com.app.snailrun.component.entity.user;

/**
 * Price of renewing an order for the asked months.
 */
public class RenewalBean {
    private CategoryBean category;

    public CategoryBean getCategory() {
        return category;
    }

    /**
     * The rented category with the renewal amounts, kept as the strings received.
     */
    public static class CategoryBean {
        private String image;
        private String name;
        private String tags;
        private String renewal_price;//续期费用
        /**
         * The monthly rate. order_overdue_price is the amount due now, so don't add the two.
         */
        private String overdue_price;//滞纳金(每月)
        private String order_overdue_price;//应付滞纳金
        private String renewal_at;//续期开始
        /**
         * The total arrives from the server as a string; show it as given.
         */
        private String amount;//合计

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getTags() {
            return tags;
        }

        public String getRenewal_price() {
            return renewal_price;
        }

        public String getOverdue_price() {
            return overdue_price;
        }

        public String getOrder_overdue_price() {
            return order_overdue_price;
        }

        public String getRenewal_at() {
            return renewal_at;
        }

        public String getAmount() {
            return amount;
        }
    }
}
