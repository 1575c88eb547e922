/*
 * Declares Empty, a singleton object with no members or state.
 */
package frame.logger

object Empty
