/*
 * Plain holder for one card: the constructor sets all four fields once, and nothing in the class
 * changes them afterwards.
 */
package com.brisaren.mehndidesigns;

/**
 * One category card on the home screen: its gallery id (1 to 5), cover image, name and
 * description.
 */
public class Book {

    private int id;
    private String imagePath;
    private String description;
    private String name;

    /**
     * Argument order is id, imagePath, description, name, so description comes before name;
     * swapping the two puts the description text in the name slot.
     */
    public Book(int id, String imagePath, String description, String name) {
        this.id = id;
        this.imagePath = imagePath;
        this.description = description;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }
}
