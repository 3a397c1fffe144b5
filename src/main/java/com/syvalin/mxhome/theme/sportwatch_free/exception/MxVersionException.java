/*
 * Checked exception that carries a message, a cause, or both, passing each straight to the
 * matching Exception constructor.
 */
package com.syvalin.mxhome.theme.sportwatch_free.exception;

public class MxVersionException extends Exception {

	
	private static final long serialVersionUID = -7269751158786675442L;

	public MxVersionException(String detailMessage) {
		super(detailMessage);
	}

	public MxVersionException(Throwable throwable) {
		super(throwable);
	}

	public MxVersionException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
