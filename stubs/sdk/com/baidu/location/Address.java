// Stand-in for the Baidu location SDK's address of a fix (com.baidu.location.Address).
package com.baidu.location;

/**
 * Keeps only province and city; Baidu's Address carries more fields.
 */
public final class Address {
    public final String province;
    public final String city;

    private Address(Builder builder) {
        this.province = builder.province;
        this.city = builder.city;
    }

    public static class Builder {
        private String province;
        private String city;

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Address build() {
            return new Address(this);
        }
    }
}
