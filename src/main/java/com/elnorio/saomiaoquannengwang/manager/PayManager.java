/*
 * Empty class with no fields or methods; it does nothing yet.
 */
package com.elnorio.saomiaoquannengwang.manager;

public class PayManager {
}
