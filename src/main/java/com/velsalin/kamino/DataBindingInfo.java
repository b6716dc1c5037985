/*
 * Declares an empty public class with no fields or methods.
 */
package com.velsalin.kamino;

public class DataBindingInfo {
}
