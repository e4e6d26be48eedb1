/*
 * Empty class with no members; nothing in it runs.
 */
package com.lorvotro.voicerecording.voicememo;

public class DataBindingTriggerClass {
}
