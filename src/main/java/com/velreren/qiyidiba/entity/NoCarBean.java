package com.velreren.qiyidiba.entity;

/**
 * EventBus message of the no-car dialog: status "1" books again, "2" gives up. A non-empty name
 * marks the re-booking so the booking screen does not open the waiting screen again.
 */
public class NoCarBean {
    private String status;
    private String name;

    public NoCarBean(String status, String name) {
        this.status = status;
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
