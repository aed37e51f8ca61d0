/*
 * Declares AbsAdFetcher, a public class with no members of its own.
 */
package androidx.appcompat.widget.shadow.core;

public class AbsAdFetcher {

}
