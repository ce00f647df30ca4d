/*
 * A concrete subclass that exposes the inherited identifier-to-name table under another class
 * name.
 */
package ee;

public class SignatureAlgorithms extends SignatureAlgorithmNames {}
