/*
 * Holds two boxed amounts, money and giveMoney, both given by the only constructor and replaceable
 * through setters.
 */
package com.velreren.qiyidiba.entity;

public class MoneyBean {
    /**
     * Boxed, so either may be null; unboxing a null throws NullPointerException.
     */
    private Integer money;
    private Integer giveMoney;

    public MoneyBean(Integer money, Integer giveMoney) {
        this.money = money;
        this.giveMoney = giveMoney;
    }

    public void setMoney(Integer money) {
        this.money = money;
    }

    public Integer getMoney() {
        return money;
    }

    public Integer getGiveMoney() {
        return giveMoney;
    }

    public void setGiveMoney(Integer giveMoney) {
        this.giveMoney = giveMoney;
    }
}
