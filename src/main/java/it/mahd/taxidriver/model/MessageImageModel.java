package it.mahd.taxidriver.model;

/**
 * A notice from the server; its content is HTML text.
 */
public class MessageImageModel {
    private String Content;

    public String getContent() {
        return Content;
    }
}
