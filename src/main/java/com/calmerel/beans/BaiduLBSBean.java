/*
 * Declares a bean type with no fields, methods or behaviour of its own.
 */
package com.calmerel.beans;

public class BaiduLBSBean {
}
