package com.data.saamionline.Adapters;

/**
 * Payment method model for Ad_PaymentMethod. image is a drawable resource id, not a URL.
 */
public class I_paymentMethod {

    String id;
    String name;
    String accNumber;
    int image;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAccNumber(String accNumber) {
        this.accNumber = accNumber;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getAccNumber() {
        return accNumber;
    }

    /**
     * 0 when no drawable was set.
     */
    public int getImage() {
        return image;
    }
}
