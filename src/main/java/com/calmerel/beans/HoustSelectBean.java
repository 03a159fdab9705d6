/*
 * Holds five string arrays, each created at a fixed length with every entry null until filled.
 * Getters return the stored array itself, so a caller writing into it changes this bean. Setters
 * replace the whole array, including its length.
 */
package com.calmerel.beans;

public class HoustSelectBean {
    String[] room = new String[99];
    String[] hall = new String[100];
    String[] toilet = new String[100];
    String[] floor = new String[102];
    String[] allFloor = new String[99];

    public String[] getRoom() {
        return room;
    }

    public void setRoom(String[] room) {
        this.room = room;
    }

    public String[] getHall() {
        return hall;
    }

    public void setHall(String[] hall) {
        this.hall = hall;
    }

    public String[] getToilet() {
        return toilet;
    }

    public void setToilet(String[] toilet) {
        this.toilet = toilet;
    }

    public String[] getFloor() {
        return floor;
    }

    public void setFloor(String[] floor) {
        this.floor = floor;
    }

    public String[] getAllFloor() {
        return allFloor;
    }

    public void setAllFloor(String[] allFloor) {
        this.allFloor = allFloor;
    }
}
