/*
 * Declares getFragmentType, through which a fragment reports an integer type code.
 */
package ru.syvovio.client.ui.fragments;

public interface IFragmentTypeable {

    public int getFragmentType();

}
