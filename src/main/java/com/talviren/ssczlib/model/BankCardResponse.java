/*
 * Gson model of the card list answer: a list of saved cards, each with a numeric id, bank code,
 * holder name and card number, read only through getters.
 */
package com.talviren.ssczlib.model;

import java.util.List;

public class BankCardResponse {
    private List<BankCard> cardList;

    public List<BankCard> getCardList() {
        return cardList;
    }

    public static class BankCard {
        private int id;
        private String bankCode;
        private String userName;
        private String cardNumber;

        public int getId() {
            return id;
        }

        public String getBankCode() {
            return bankCode;
        }

        public String getUserName() {
            return userName;
        }

        public String getCardNumber() {
            return cardNumber;
        }
    }
}
