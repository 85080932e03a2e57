/*
 * Declares an empty class with no members.
 */
package com.valrotia.clearandgo;

public class Utils {

}
