/*
 * Event with no fields; its type alone is the signal.
 */
package com.elnorio.saomiaoquannengwang.model.event;

public class ShowYouhuiquan {
}
