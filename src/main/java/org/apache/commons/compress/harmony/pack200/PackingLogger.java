package org.apache.commons.compress.harmony.pack200;

/**
 * Appends a number and a suffix to a message and logs it.
 */
public final class PackingLogger {
	/**
	 * Appends a number and a suffix to the builder and logs the builder's content.
	 *
	 * @param strBuffer the message builder
	 * @param number    the number to append
	 * @param unit      the suffix to append
	 */
	public static void appendAndLog(final StringBuilder strBuffer, final int number, final String unit) {
		// The caller's builder is changed in place and keeps the number and suffix after logging;
		// for example, "Read " with 12 and " bytes" logs "Read 12 bytes".
		strBuffer.append(number).append(unit);
		PackingUtils.log(strBuffer.toString());
	}
}
