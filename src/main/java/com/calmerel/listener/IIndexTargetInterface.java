/*
 * Exposes one string target value from whatever implements it.
 */
package com.calmerel.listener;

public interface IIndexTargetInterface {
    String getTarget();
}
