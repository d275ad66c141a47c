/*
 * Holds one item's name, its image string and eleven more descriptive text fields, and is
 * Serializable so BPSAdapter can put a whole item into an Intent extra. The empty constructor
 * leaves every field null, and the full constructor takes its arguments in field order.
 */
package com.LanraTix.lanratix;

import java.io.Serializable;

public class BPSArr implements Serializable {
    public String name;
    public String image;
    public String color,size,lifespan,sound,interaction,description,NgNh,CF,PB,SS,HCC;

    public BPSArr() {
    }

    public BPSArr(String name, String image, String color, String size, String lifespan, String sound, String interaction, String description, String NgNh, String CF, String PB, String SS, String HCC) {
        this.name = name;
        this.image = image;
        this.color = color;
        this.size = size;
        this.lifespan = lifespan;
        this.sound = sound;
        this.interaction = interaction;
        this.description = description;
        this.NgNh = NgNh;
        this.CF = CF;
        this.PB = PB;
        this.SS = SS;
        this.HCC = HCC;
    }
}
