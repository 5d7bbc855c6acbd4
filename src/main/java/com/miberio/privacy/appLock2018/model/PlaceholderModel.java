/*
 * Empty model class with no fields or methods.
 */
package com.miberio.privacy.appLock2018.model;

public class PlaceholderModel {
}
