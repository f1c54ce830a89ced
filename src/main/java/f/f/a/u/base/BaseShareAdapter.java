/*
 * Empty abstract base with no members, so subclasses inherit nothing.
 */
package f.f.a.u.base;

public abstract class BaseShareAdapter {
}
