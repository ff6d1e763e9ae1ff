package com.brisaren.mehndidesigns;

import java.io.Serializable;

public class Photo implements Serializable {

    private String url;
    public Photo(String url , String path){
        this.url = path;
    }

    public String getUrl() {
        return url;
    }
}
