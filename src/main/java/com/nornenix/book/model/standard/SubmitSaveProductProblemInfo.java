/*
 * Problem report made of a contact string and a description, both null until set.
 */
package com.nornenix.book.model.standard;

public class SubmitSaveProductProblemInfo {

    public String contact;
    public String desc;
}
