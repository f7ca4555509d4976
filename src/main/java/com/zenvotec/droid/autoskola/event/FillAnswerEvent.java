/*
 * Carries no data; the on-screen question fragment marks its correct answer on receipt.
 */
package com.zenvotec.droid.autoskola.event;

public class FillAnswerEvent {
}
