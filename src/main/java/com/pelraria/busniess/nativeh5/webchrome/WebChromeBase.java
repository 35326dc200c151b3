/*
 * Empty public class with no fields or methods declared.
 */
package com.pelraria.busniess.nativeh5.webchrome;

public class WebChromeBase {
}
