package com.data.saamionline.Adapters;

/**
 * Delivery option model for Ad_Delivery. The price is kept as the string it was given.
 */
public class Delivery {

    String name;
    String location;
    String price;

    public void setName(String name) {
        this.name = name;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getPrice() {
        return price;
    }
}
