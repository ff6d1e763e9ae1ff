/*
 * Holds one image URL and is Serializable so a list of them fits in a fragment Bundle.
 */
package com.brisaren.mehndidesigns;

import java.io.Serializable;

public class Photo implements Serializable {

    private String url;
    /**
     * The path argument is not stored; only url is read later.
     */
    public Photo(String path , String url){
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
