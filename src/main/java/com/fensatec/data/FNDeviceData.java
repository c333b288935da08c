/*
 * Plain holder of five device strings, each with a getter and a setter. Every field stays null
 * until it is set, no setter checks its value, and memory is kept as text rather than a number.
 */
package com.fensatec.data;

/**
 * Device facts handed to the game by FNSdk.getDeviceData.
 */
public class FNDeviceData {
    private String model;
    private String brand;
    private String platform;
    private String os;
    private String memory;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getMemory() {
        return memory;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }
}
