/*
 * Single app-wide integer constant, PREV_VERSION, fixed at 9.
 */
package com.syrezo.coromant.startvalues.library.controller;

public class AppConstants {
	public final static int PREV_VERSION = 9;
}
