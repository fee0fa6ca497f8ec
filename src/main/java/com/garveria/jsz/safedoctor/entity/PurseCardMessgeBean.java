/*
 * Serializable record of one bank card with four string fields, set and read without checks.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A bound bank card (a row of DoctorBankCard.getDoctorBankCardList; its "id" is the cardId).
 */
public class PurseCardMessgeBean implements Serializable {
    private String id;
    /**
     * Nothing here masks or formats the number, so getCardNumber returns all digits exactly as
     * set.
     */
    private String cardNumber;
    private String bankName;
    /**
     * Owner name as given; it is not checked against any other field.
     */
    private String cardOwnerName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardOwnerName() {
        return cardOwnerName;
    }

    public void setCardOwnerName(String cardOwnerName) {
        this.cardOwnerName = cardOwnerName;
    }
}
