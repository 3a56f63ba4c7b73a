/*
 * Holds the text of one card, read back through getTitle.
 */
package com.daldara.sms.model;

public class Favourite {
    private String title;
    public Favourite(String title,String message){
        this.title=title;
    }

    public String getTitle(){
        return this.title;
    }
}
