package com.mirovex.v3.model.media;

import java.io.Serializable;

/**
 * The label a video's card shows over its info line (read by Gson): its text and type.
 */
public class BbMediaLabel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int labelType;
    private String labelText;

    public int getLabelType() {
        return labelType;
    }

    public String getLabelText() {
        return labelText;
    }
}
